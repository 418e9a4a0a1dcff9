/*
 * Shows the current user's consult classes as a paged list with pull-to-refresh and load-more.
 * requestClasses sends a request for page pageNum, and onRequestFinished merges the returned page
 * into the classes list that the adapter was built on. It then posts an event code to
 * resultHandler. pageNum is the next page to ask for: each non-empty page advances it, and a
 * refresh or an OK return from the preview screen resets it to 1.
 */
package com.zennoza.teacher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.zennoza.teacher.R;
import com.zennoza.teacher.adapter.ConsultAdapter;
import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.FeeClassInfo;
import com.zennoza.teacher.common.OnRecyclerItemClickListener;
import com.zennoza.teacher.common.UserInfo;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.network.request.ConsultClassListRequest;
import com.zennoza.teacher.network.request.ProtocolRequest;
import com.zennoza.teacher.view.DividerItemDecoration3;
import com.zennoza.teacher.view.SwipeRefreshLayout;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ConsultClassActivity extends BaseActivity implements
		SwipeRefreshLayout.OnRefreshListener, SwipeRefreshLayout.OnLoadListener, OnRecyclerItemClickListener {

	private TextView backButton;
	private TextView titleView;
	SwipeRefreshLayout refreshLayout;
	private RecyclerView classList;
	ConsultAdapter adapter;
	private View emptyView;

	private UserInfo userInfo;
	String pageToken;
	private List<FeeClassInfo> classes = new ArrayList<FeeClassInfo>();
	int pageNum = 1;
	int pageCount = 0;
	/**
	 * Receives the codes posted by onRequestFinished: the success code when a page brought items,
	 * 0 when it brought none, and the fail code.
	 */
	private Handler resultHandler = new ConsultClassHandler(this);

	/**
	 * Asks for page pageNum of the current user's consult classes; the answer arrives later in
	 * onRequestFinished.
	 */
	private void requestClasses() {
		sendRequest(new ConsultClassListRequest(userInfo.userId, pageNum));
	}

	// Ends both the refresh and the load-more indicators
	static void stopRefreshing(ConsultClassActivity activity) {
		// Each indicator is cleared only if it is showing, so one call ends either a refresh or a
		// load-more.
		if (activity.refreshLayout.isRefreshing()) {
			activity.refreshLayout.setRefreshing(false);
		}
		if (activity.refreshLayout.isLoading()) {
			activity.refreshLayout.setLoading(false);
		}
	}

	@Override
	public final void onRefresh() {
		refreshLayout.setRefreshing(true);
		// Restarts at the first page; the success branch clears the list when pageNum is 1, so the
		// rows are replaced rather than appended.
		pageNum = 1;
		requestClasses();
	}

	@Override
	public final void onRequestFinished(int requestType, ProtocolRequest request) {
		switch (requestType) {
		case Event.EVENT_GET_CONSULT_CLASS_LIST_SUCCESS:
			// The list is cleared only once a first-page answer succeeds, so the old rows stay
			// visible after a failed refresh.
			if (pageNum == 1 && !classes.isEmpty()) {
				classes.clear();
			}
			if (request instanceof ConsultClassListRequest) {
				List<FeeClassInfo> items = ((ConsultClassListRequest) request).getConsultClassInfos();
				pageCount = 0;
				if (items != null && !items.isEmpty()) {
					pageCount = items.size();
					classes.addAll(items);
				}
				AppLogger.debug("-----onUpdate-----" + "currentPageNum = " + pageCount);
				// Only a non-empty page advances pageNum. Example: after pages 1 and 2 load,
				// pageNum is 3; an empty page 3 leaves it at 3 and posts 0, so the next load-more
				// asks for page 3 again.
				if (pageCount > 0) {
					pageNum++;
					resultHandler.sendEmptyMessage(Event.EVENT_GET_CONSULT_CLASS_LIST_SUCCESS);
				} else
					resultHandler.sendEmptyMessage(0);
			}
			break;
		case Event.EVENT_GET_CONSULT_CLASS_LIST_FAIL:
			if (request instanceof ConsultClassListRequest) {
				// The server's error text is kept in pageToken.
				pageToken = ((ConsultClassListRequest) request).getErrorMsg();
			}
			resultHandler.sendEmptyMessage(Event.EVENT_GET_CONSULT_CLASS_LIST_FAIL);
			break;
		default:
			break;
		}

	}

	@Override
	public final void onLoadMore2() {
		refreshLayout.setLoading(true);
		requestClasses();
	}

	public final void showEmptyView() {
		if (emptyView == null)
			emptyView = ((ViewStub) findViewById(R.id.empty_view)).inflate();
		emptyView.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// 5000 is the request code passed to PreviewFeeClassActivity in onRecyclerItemClick;
			// on an OK result the list is reloaded from page 1.
			case 5000:
				AppLogger.debug("----------" + "onActivityResult = " + pageCount);
				pageNum = 1;
				requestClasses();
				break;

			default:
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;

		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_consult_class);

		backButton = (TextView) findViewById(R.id.btn_back);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.txt_title);
		titleView.setVisibility(View.VISIBLE);
		titleView.setText(R.string.text_consult_class);

		classList = (RecyclerView) findViewById(R.id.recycler_consult_class_list);
		LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
		classList.setLayoutManager(layoutManager);
		classList.addItemDecoration(new DividerItemDecoration3(this, R.drawable.item_divider_color_f8f8f8));
		// Pauses image loading while the list scrolls and resumes it once scrolling stops.
		classList.addOnScrollListener(new RecyclerView.OnScrollListener() { // UIL's pause-on-scroll, for a RecyclerView
			@Override
			public void onScrollStateChanged(RecyclerView view, int state) {
				if (state == RecyclerView.SCROLL_STATE_IDLE) ImageLoader.getInstance().resume(); else ImageLoader.getInstance().pause();
			}
		});

		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_class_layout);
		refreshLayout.setColorSchemeColors(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
				android.R.color.holo_orange_light, android.R.color.holo_red_light);
		refreshLayout.setMode(SwipeRefreshLayout.Mode.BOTH);
		refreshLayout.setOnRefreshListener(this);
		refreshLayout.setOnLoadListener(this);

		userInfo = getCurrentUser();

		showLoading(true);
		requestClasses();

		// The adapter is given the classes list itself, which onRequestFinished fills in place.
		adapter = new ConsultAdapter(this, classes);
		adapter.setOnItemClickListener(this);
		classList.setAdapter(adapter);
	}

	@Override
	public void onRecyclerItemClick(int position) {
		// position indexes the same classes list that the adapter shows.
		PreviewFeeClassActivity.startForResult(this, classes.get(position), 5000,
				PreviewFeeClassActivity.ShowType.ConsultClass);
	}

}
