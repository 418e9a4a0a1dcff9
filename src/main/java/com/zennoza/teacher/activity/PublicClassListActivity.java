/*
 * Lists public classes for the current user with pull-to-refresh and load-more paging done on the
 * device. One request fetches the whole list into publicClasses, and pages of up to five are
 * copied into loadedClasses, which backs the adapter. Request results, refresh and load-more tasks
 * and the cache listener all run through uiHandler, sharing noMoreData and loadIndex with the
 * static helpers. The add button queries the user's school home page and passes the result to
 * CreateClassPermissionConsumer.
 */
package com.zennoza.teacher.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zennoza.teacher.R;
import com.zennoza.teacher.api.ApiRepository;
import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.PublicClassInfo;
import com.zennoza.teacher.common.UserInfo;
import com.zennoza.teacher.database.PublicClassCache;
import com.zennoza.teacher.net.NetworkUtils;
import com.zennoza.teacher.network.request.ProtocolRequest;
import com.zennoza.teacher.network.request.PublicClassListRequest;
import com.zennoza.teacher.view.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class PublicClassListActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, SwipeRefreshLayout.OnLoadListener,
		SwipeRefreshLayout.OnRefreshListener {
	private TextView backButton;

	private TextView titleView;

	TextView addButton;

	ListView listView;

	View emptyView;

	SwipeRefreshLayout refreshLayout;

	List<PublicClassInfo> publicClasses;

	private UserInfo currentUser;

	PublicClassAdapter classAdapter;

	/**
	 * Set once publicClasses is exhausted or missing, after which load-more only shows a toast. It
	 * is cleared on refresh and by markNeedRefresh.
	 */
	boolean noMoreData;

	/**
	 * Shown list. The adapter holds this same instance, so it is only cleared and appended in
	 * place.
	 */
	List<PublicClassInfo> loadedClasses = new ArrayList<PublicClassInfo>();

	/**
	 * Next position in publicClasses to copy into loadedClasses.
	 */
	int loadIndex = 0;

	/**
	 * Added to PublicClassCache in onCreate and removed in onDestroy.
	 */
	private PublicClassCache.PublicClassListener databaseListener = new PublicClassChangeListener(
			this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_public_class_list);
		PublicClassCache.getInstance().addListener(databaseListener);
		backButton = (TextView) findViewById(R.id.btn_back);
		backButton.setOnClickListener(this);
		backButton.setVisibility(View.VISIBLE);
		titleView = (TextView) findViewById(R.id.txt_title);
		titleView.setVisibility(View.VISIBLE);
		titleView.setText(R.string.public_class_title);
		addButton = (TextView) findViewById(R.id.txt_add);
		addButton.setOnClickListener(this);
		addButton.setVisibility(View.VISIBLE);
		emptyView = findViewById(R.id.empty_view_layout);
		listView = (ListView) findViewById(R.id.find_class_listview);
		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
		refreshLayout.setColorSchemeColors(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
		refreshLayout.setOnLoadListener(this);
		refreshLayout.setOnRefreshListener(this);
		refreshLayout.setMode(SwipeRefreshLayout.Mode.BOTH);
		refreshLayout.setLoadWithoutScrollable(false);
		classAdapter = new PublicClassAdapter(loadedClasses, this);
		listView.setAdapter(classAdapter);
		listView.setOnItemClickListener(this);
		// Posts SetEmptyViewTask2 to run one second later on uiHandler.
		uiHandler.postDelayed(new SetEmptyViewTask2(this), 1000L);
		currentUser = getCurrentUser();
		if (currentUser != null && NetworkUtils.isNetworkAvailable(this)) {
			showLoading(true);
			// Teachers query by their own user id; any other user type queries by school id, with
			// the type sent alongside.
			int userId = -1;
			if ("teacher".equals(currentUser.userType)) {
				userId = currentUser.userId;
			} else {
				userId = currentUser.schoolId;
			}
			PublicClassListRequest request = new PublicClassListRequest(userId,
					currentUser.userType);
			sendRequest(request);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		PublicClassCache.getInstance().removeListener(databaseListener);
	}

	/**
	 * Static entry points through which the helper classes change paging state.
	 */
	static void refreshClassList(PublicClassListActivity activity) {
		activity.refreshClassList();
	}

	static void markNeedRefresh(PublicClassListActivity activity) {
		activity.noMoreData = false;
	}

	static void markCurrentPagerEmpty(PublicClassListActivity activity) {
		activity.loadIndex = 0;
	}

	// Moves up to five more classes from the fetched list into the shown list
	void refreshClassList() {
		if (publicClasses == null) {
			noMoreData = true;
		} else {
			// Example: with 12 classes, successive calls copy indexes 0-4, 5-9 and 10-11, and the
			// third call also sets noMoreData. With exactly 10, the second call fills all five
			// slots, so noMoreData is set only by a third call that copies nothing. A null
			// publicClasses sets noMoreData at once.
			int size = publicClasses.size();
			for (int i = 0; i < 5; i++) {
				if (loadIndex <= size - 1) {
					loadedClasses.add(publicClasses.get(loadIndex++));
				} else {
					noMoreData = true;
				}
			}
		}
	}

	@Override
	public final void onRequestFinished(int requestCode, ProtocolRequest request) {
		switch (requestCode) {
		case Event.EVENT_GET_PUBLIC_CLASS_LIST_BY_ID_SUCCESS:
			PublicClassListRequest getPublicClassesRequest = (PublicClassListRequest) request;
			publicClasses = getPublicClassesRequest.getClasses();
			uiHandler
					.sendEmptyMessage(Event.EVENT_GET_PUBLIC_CLASS_LIST_BY_ID_SUCCESS);
			break;
		case Event.EVENT_GET_PUBLIC_CLASS_LIST_BY_ID_FAILED:
			uiHandler
					.sendEmptyMessage(Event.EVENT_GET_PUBLIC_CLASS_LIST_BY_ID_FAILED);
			break;
		}
	}

	/**
	 * Built at construction, so onCreate can post to it straight away.
	 */
	private Handler uiHandler = new PublicClassListHandler(this);

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		PreviewPublicClassActivity.launch(this, publicClasses.get(position),
				PreviewPublicClassActivity.ShowType.Detail);
	}

	@Override
	public final void onLoadMore2() {
		if (noMoreData) {
			showToast(getString(R.string.text_no_data_to_load));
			refreshLayout.setLoading(false);
		} else {
			uiHandler.post(new LoadingRefreshTask(this));
		}
	}

	@Override
	public final void onRefresh() {
		noMoreData = false;
		loadIndex = 0;
		loadedClasses.clear();
		uiHandler.post(new RefreshListTask(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back: {
			finish();
			break;
		}
		case R.id.txt_add: {
			if (currentUser == null) {
				showToast(getString(R.string.something_wrong));
			} else {
				// Clickability guards against a second query while one is running; a tap while the
				// button is disabled shows the request-permission toast.
				if (addButton.isClickable()) {
					addButton.setClickable(false);
					ApiRepository
							.getInstance().getSchoolHomePage(currentUser.userId)
							.subscribe(new CreateClassPermissionConsumer(this),
									new LoadErrorConsumer(this));
				} else {
					showToast(getString(R.string.request_permission));
				}
			}
			break;
		}
		}
	}

}
