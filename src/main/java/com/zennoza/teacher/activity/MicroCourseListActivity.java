/*
 * Lists the micro courses linked to one topic, optionally letting the user pick some and send
 * them. onCreate sends a FindMicCourseByTopicRequest. onRequestFinished appends any returned
 * courses to micList, the list the adapter was constructed with, and forwards each recognised
 * result id to the handler as an empty message with the same id. In select mode a send button
 * appears. Pressing it collects the selected course ids from the adapter and asks for confirmation
 * in a dialog whose positive listener receives those ids.
 */
package com.zennoza.teacher.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zennoza.teacher.R;
import com.zennoza.teacher.adapter.MicroCourseAdapter;
import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.MicroCourseInfo;
import com.zennoza.teacher.common.UserInfo;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.network.request.FindMicCourseByTopicRequest;
import com.zennoza.teacher.network.request.ProtocolRequest;
import com.zennoza.teacher.view.CustomAlertDialog;
import com.zennoza.teacher.view.DividerItemDecoration3;

import java.util.ArrayList;
import java.util.List;

public class MicroCourseListActivity extends BaseActivity {

	private TextView backButton;
	private TextView titleView;
	private TextView sendButton;
	private RecyclerView recyclerView;
	MicroCourseAdapter adapter;
	List<MicroCourseInfo> micList = new ArrayList<MicroCourseInfo>();
	private UserInfo userInfo;
	int topicId;
	boolean selectMode;
	String receiverId;

	/**
	 * A result is requested only when selecting and the request code is not -1; otherwise the
	 * screen starts as a plain activity and no result comes back.
	 */
	public static void start(Activity activity, int topicId, String title, boolean isSelect, String receiverId, int requestCode) {
		Intent intent = new Intent(activity, MicroCourseListActivity.class);
		intent.putExtra("micTitle", title);
		intent.putExtra("isSelect", isSelect);
		intent.putExtra("topicId", topicId);
		intent.putExtra("receiverId", receiverId);

		if (isSelect && requestCode != -1) {
			activity.startActivityForResult(intent, requestCode);
		} else {
			activity.startActivity(intent);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_micro_course_list);
		backButton = (TextView) findViewById(R.id.btn_back);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.txt_title);
		titleView.setVisibility(View.VISIBLE);
		titleView.setText("相关微课");

		sendButton = (TextView) findViewById(R.id.btn_common);
		sendButton.setText(R.string.text_send);
		sendButton.setOnClickListener(this);

		recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
		LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.addItemDecoration(new DividerItemDecoration3(this, R.drawable.divider_item_shape_color_eaeff0));

		userInfo = getCurrentUser();
		Intent intent = getIntent();
		if (intent != null) {
			selectMode = intent.getBooleanExtra("isSelect", false);
			String title = intent.getStringExtra("micTitle");
			// Defaults to -1 when no topic is passed, and that value is sent in the request
			// unchanged.
			topicId = intent.getIntExtra("topicId", -1);
			receiverId = intent.getStringExtra("receiverId");
			if (!TextUtils.isEmpty(title)) {
				titleView.setText(title);
			}
			if (selectMode) {
				sendButton.setVisibility(View.VISIBLE);
			}
		}

		adapter = new MicroCourseAdapter(this, micList, selectMode);
		// adapterListener and handler are field initializers, so they are already set when
		// onCreate runs, even though they are declared further down.
		adapter.mItemClickListener = adapterListener;
		recyclerView.setAdapter(adapter);
		// The request mode is 2 in select mode and 3 otherwise; everything else in the request
		// comes from the current user.
		showLoading(true);
		if (selectMode) {
			sendRequest(new FindMicCourseByTopicRequest(topicId, userInfo.schoolId, userInfo.userId, 2));
		} else {
			sendRequest(new FindMicCourseByTopicRequest(topicId, userInfo.schoolId, userInfo.userId, 3));
		}
	}

	@Override
	public final void onRequestFinished(int requestId, ProtocolRequest request) {
		switch (requestId) {
		case Event.EVENT_MICRO_COURSE_PUSH_SUCCESS:
			handler.sendEmptyMessage(Event.EVENT_MICRO_COURSE_PUSH_SUCCESS);
			break;
		case Event.EVENT_MICRO_COURSE_PUSH_FAIL:
			handler.sendEmptyMessage(Event.EVENT_MICRO_COURSE_PUSH_FAIL);
			break;
		// Id 265 carries the topic's course list; only a FindMicCourseByTopicRequest is read, and
		// its courses are appended, never replacing what micList holds.
		case 265:
			if (request instanceof FindMicCourseByTopicRequest) {
				FindMicCourseByTopicRequest r = (FindMicCourseByTopicRequest) request;
				List<MicroCourseInfo> list = r.getCourses();
				if (!list.isEmpty()) {
					micList.addAll(list);
				}
			}
			AppLogger.debug("---------mMicList = " + micList.size());
			// The handler is notified even when no courses came back, so the loading state can end
			// either way.
			handler.sendEmptyMessage(265);
			break;
		case 266:
			// Id 266 is forwarded without reading the request or changing micList.
			handler.sendEmptyMessage(266);
			break;
		}
	}

	private MicroCourseAdapter.OnItemClickListener adapterListener = new MicroCourseListItemClickListener(this);

	private Handler handler = new MicroCourseListHandler(this);

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_common:
			// The selection is read as one id string, and an empty string means nothing is
			// selected, so no dialog is shown.
			String microIds = adapter.getSelectedCourseIds();
			if (TextUtils.isEmpty(microIds)) {
				showToast("请选择微课");
				return;
			}
			// The ids are captured when the button is pressed, so selection changes while the
			// dialog is open are not sent.
			new CustomAlertDialog.Builder(MicroCourseListActivity.this).setTitle("提示").setMessage("是否发送选中的微课？").setPositiveButton(R.string.buttonOK, new MicroCourseListSendListener(this,microIds)).setNegativeButton(R.string.buttonCancle, new MicroCourseListDismissListener(this)).create().show();
			break;
		}
	}
		
}
