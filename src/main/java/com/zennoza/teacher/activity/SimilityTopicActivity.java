/*
 * Shows topics similar to a given one and offers a bottom menu of follow-up actions. onCreate
 * sends a GetSimilarTopicByIdRequest for the intent's topicId and mClsId while a loading dialog is
 * shown. onRequestFinished stores the answer in topics, pages the first batch into pageItems and
 * forwards the outcome code to handler, and pull-up loads post to the same handler. Picks from the
 * micro-course library come back through onActivityResult and are sent on to a confirm screen.
 */
package com.zennoza.teacher.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennoza.teacher.R;
import com.zennoza.teacher.adapter.CreateTopicAdapter;
import com.zennoza.teacher.common.CreateTopicInfo;
import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.MicroCourseInfo;
import com.zennoza.teacher.common.StudentInfo;
import com.zennoza.teacher.network.request.GetSimilarTopicByIdRequest;
import com.zennoza.teacher.network.request.ProtocolRequest;
import com.zennoza.teacher.utils.DialogUtils;
import com.zennoza.teacher.view.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class SimilityTopicActivity extends BaseActivity implements SwipeRefreshLayout.OnLoadListener{
	CreateTopicInfo createTopic;
	private TextView backButton;
	private TextView titleView;
	private TextView microCourseView;
	private TextView libraryView;
	private TextView sendHomeworkView;
	private TextView cancelMenuView;
	private Dialog loadingDialog;
	SwipeRefreshLayout swipeRefresh;
	private ListView listView;
	RelativeLayout bottomMenu;
	LinearLayout bottomMenuContainer;
	List<CreateTopicInfo> topics = new ArrayList<>();
	CreateTopicAdapter adapter;
	private Handler handler = new SimilarTopicHandler(this);

	private CreateTopicAdapter.ItemClickListener adapterListener = new TopicSelectListener(this);

	private AdapterView.OnItemClickListener itemClickListener = new TopicItemClickListener2(this);

	/**
	 * Copies only the pupil id, user name, real name and header picture from the topic into a new
	 * StudentInfo.
	 */
	static StudentInfo toStudentInfo(CreateTopicInfo topic) {
		StudentInfo si = new StudentInfo();
		si.pupilId = topic.getPupilId();
		si.pupilUserName = topic.getPupilUsername();
		si.realName = topic.getPupilName();
		si.pupilHeaderPic = topic.getPupilHeaderPic();
		return si;
	}

	/**
	 * position is the index in topics of the next item to page in; pageItems holds the items paged
	 * in so far, in topics order.
	 */
	private int position = 0;
	ArrayList<CreateTopicInfo> pageItems = new ArrayList<>();
	/**
	 * Moves up to ten more topics into pageItems. The loop always runs ten times but copies only
	 * while position is inside topics. With 23 topics and position 20 it adds items 20 to 22 and
	 * leaves position at 23, so later calls add nothing. A null topics counts as empty.
	 */
	final void appendNextBatch() {
		int length = topics != null ? topics.size() : 0;
		for (int i = 0; i < 10; ++i) {
			if (position <= (length - 1)) {
				pageItems.add(topics.get(position++));
			}
		}
	}

	/**
	 * Acts only while the menu is visible, so a second call, such as onStop after a cancel tap,
	 * does nothing.
	 */
	private void hideBottomMenu() {
		if (bottomMenu.getVisibility() == View.VISIBLE) {
			Animation anim = AnimationUtils.loadAnimation(SimilityTopicActivity.this, R.anim.anim_fade_out);
			bottomMenuContainer.setAnimation(anim);
			bottomMenu.setVisibility(View.GONE);
			bottomMenuContainer.setVisibility(View.GONE);

		}
	}

	void showBottomMenu() {
		if (bottomMenu.getVisibility() == View.GONE) {
			bottomMenu.setVisibility(View.VISIBLE);
			bottomMenuContainer.setVisibility(View.VISIBLE);
			Animation anim = AnimationUtils.loadAnimation(SimilityTopicActivity.this, R.anim.anim_fade_in);
			bottomMenuContainer.setAnimation(anim);
		}
	}

	public final void dismissLoading(){
		if(loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	@Override
	public final void onRequestFinished(int responseCode, ProtocolRequest request) {
		switch (responseCode) {
			case Event.EVENT_GET_SIMILITY_TOPIC_SUCCESS:
				if (request instanceof GetSimilarTopicByIdRequest) {
					GetSimilarTopicByIdRequest getSimilarTopicByIdRequest = (GetSimilarTopicByIdRequest) request;
					topics = getSimilarTopicByIdRequest.getSimilarTopics();
				}

				if(topics != null && topics.size() > 0) {
					if (pageItems != null && pageItems.size() > 0) {
						pageItems.clear();
						position = 0;
					}

					appendNextBatch();
				}

				handler.sendEmptyMessage(Event.EVENT_GET_SIMILITY_TOPIC_SUCCESS);
				break;
			case Event.EVENT_GET_SIMILITY_TOPIC_FAILD:
				handler.sendEmptyMessage(Event.EVENT_GET_SIMILITY_TOPIC_FAILD);
				break;
		}
	}

	@Override
	public final void onLoadMore2() {
		// Posts a RefreshTopicsRunnable instead of running it here, so it runs later on the
		// handler's thread.
		handler.post(new RefreshTopicsRunnable(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
            finish();
			break;
			case R.id.tv_right_view01:
				Intent intent = new Intent(this, MicroCourseActivity.class);
				intent.putExtra("createTopic", createTopic);
				intent.putExtra("isFromSimilarityActivity", true);
				startActivity(intent);
				break;
			case R.id.tv_right_view02:
				// 微课库
				intent = new Intent(this, MicroCourseLibraryActivity.class);
				intent.putExtra("selectMicroCourse", "selectMicroCourse");
				startActivityForResult(intent, 0);
				break;
			case R.id.tv_right_view03:
				CreateHomeworkActivity.start(SimilityTopicActivity.this);
				break;
			case R.id.rl_right_bottom_menu:
			case R.id.tv_cancel_right_bottom_menu:
				hideBottomMenu();
				break;
            default:
                break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 0:
				ArrayList<MicroCourseInfo> list = (ArrayList<MicroCourseInfo>) data
						.getSerializableExtra("micList");
				if (list == null || list.size() <= 0) {
					return;
				}
				Intent intent = new Intent(this, MicroCourseConfirmActivity.class);
				intent.putExtra("action", "send_exist");
				String courseIds = "";
				String knowledgePoints = "";
				int size = list.size();
				for (int i = 0; i < size; i++) {
					MicroCourseInfo info = list.get(i);
					if (i == 0) {
						courseIds = String.valueOf(info.courseId);
					} else {
						courseIds = courseIds + "," + info.courseId;
					}

					if (TextUtils.isEmpty(knowledgePoints)) {
						if (!TextUtils.isEmpty(info.knowledgePoint)) {
							knowledgePoints = info.knowledgePoint;
						}
					} else {
						if (!TextUtils.isEmpty(info.knowledgePoint)) {
							knowledgePoints = knowledgePoints + ","
									+ info.knowledgePoint;
						}
					}
				}

				intent.putExtra("knowledgePoints", knowledgePoints);
				intent.putExtra("courseIds", courseIds);
				intent.putExtra("student_info",
						toStudentInfo(createTopic));
				startActivityForResult(intent, 1);

				break;
			default:
				break;
			}

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_simility_topic);
		backButton = (TextView) findViewById(R.id.btn_back);
		backButton.setOnClickListener(this);
		backButton.setVisibility(View.VISIBLE);
		titleView = (TextView) findViewById(R.id.txt_title);
		titleView.setVisibility(View.VISIBLE);
		titleView.setText("智能关联");

		swipeRefresh = (SwipeRefreshLayout)findViewById(R.id.swipe_container);
		swipeRefresh.setOnLoadListener(this);
		swipeRefresh.setColorSchemeColors(R.color.holo_blue_bright,R.color.holo_green_light,
				R.color.app_color,R.color.holo_orange_light);
		swipeRefresh.setMode(SwipeRefreshLayout.Mode.PULL_FROM_END);
		swipeRefresh.setLoadWithoutScrollable(true);

		listView = (ListView)findViewById(R.id.lsv_simility_topic_list);
		listView.setOnItemClickListener(itemClickListener);
		bottomMenu = (RelativeLayout) findViewById(R.id.rl_right_bottom_menu);
		bottomMenu.setOnClickListener(this);
		bottomMenuContainer = (LinearLayout) findViewById(R.id.ll_right_bottom_menu);
		microCourseView = (TextView)findViewById(R.id.tv_right_view01);
		microCourseView.setText(R.string.micro_course);
		microCourseView.setVisibility(View.VISIBLE);
		microCourseView.setOnClickListener(this);
		libraryView = (TextView)findViewById(R.id.tv_right_view02);
		libraryView.setText(R.string.text_select_from_mic_libary);
		libraryView.setOnClickListener(this);
		sendHomeworkView = (TextView)findViewById(R.id.tv_right_view03);
		sendHomeworkView.setText(R.string.send_homework);
		sendHomeworkView.setOnClickListener(this);
		cancelMenuView = (TextView)findViewById(R.id.tv_cancel_right_bottom_menu);
		cancelMenuView.setOnClickListener(this);
		Intent intent = getIntent();
		adapter = new CreateTopicAdapter(this,adapterListener);
		adapter.hideMore = true;
		listView.setAdapter(adapter);
		// Without an intent, nothing is requested and no dialog appears; a missing mClsId sends
		// class id -1.
		if(intent != null){
			String topicId = intent.getStringExtra("topicId");
			int classId = intent.getIntExtra("mClsId", -1);
			if(loadingDialog==null) {
				loadingDialog = DialogUtils.createLoadingDialog(this);
				loadingDialog.show();
			}
			GetSimilarTopicByIdRequest getSimilarTopicByIdRequest = new GetSimilarTopicByIdRequest(topicId);
			getSimilarTopicByIdRequest.setClassId(classId);
			sendRequest(getSimilarTopicByIdRequest);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		hideBottomMenu();
	}
}
