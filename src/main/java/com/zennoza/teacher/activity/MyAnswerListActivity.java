/*
 * Lists the questions the teacher has answered, one page at a time, under a header of totals. Two
 * requests feed the screen: ReqGetAnswerInfo once in onCreate for the header, and
 * MyAnswerListRequest for each page. onRequestFinished stores each result in answerInfo or
 * topicList and posts its event code to MyAnswerListHandler, which updates the views on the main
 * thread. Pull-to-refresh starts again from page 1, and load-more is posted as
 * MyAnswerListLoadMoreTask; both share pageIndex, topics and loadFinished with the handler.
 */
package com.zennoza.teacher.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zennoza.teacher.R;
import com.zennoza.teacher.adapter.MyAnswerSquareAdapter;
import com.zennoza.teacher.common.AnswerInfo;
import com.zennoza.teacher.common.CreateTopicInfo;
import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.UserInfo;
import com.zennoza.teacher.net.NetworkUtils;
import com.zennoza.teacher.network.request.MyAnswerListRequest;
import com.zennoza.teacher.network.request.ProtocolRequest;
import com.zennoza.teacher.network.request.ReqGetAnswerInfo;
import com.zennoza.teacher.player.MediaPlayActivityForMicroCourse;
import com.zennoza.teacher.view.SwipeRefreshLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的答疑：老师自己回答过的问题，一页一页加载；头部是答题总时长、题数和评分，点开是答题记录。
 */
public class MyAnswerListActivity extends BaseActivity implements AdapterView.OnItemClickListener,
		SwipeRefreshLayout.OnLoadListener, SwipeRefreshLayout.OnRefreshListener {

	SwipeRefreshLayout swipeRefreshLayout;
	MyAnswerSquareAdapter adapter;
	/** What the list shows, page after page. */
	List<CreateTopicInfo> topics = new ArrayList<CreateTopicInfo>();
	/** The last page the server sent. */
	List<CreateTopicInfo> topicList;
	/** Set when a page came back empty: no more pages are asked for. */
	boolean loadFinished;
	/**
	 * Compared in loadPage as a field, not as the argument, so callers set it before asking for a
	 * page.
	 */
	int pageIndex = 1;
	/**
	 * Stored from the request thread before the handler is told it has arrived.
	 */
	AnswerInfo answerInfo;

	private UserInfo userInfo;
	private TextView timeText;
	private TextView numberText;
	private TextView scoreText;
	/**
	 * Created on the main thread, so everything it runs touches the views safely.
	 */
	private Handler handler = new MyAnswerListHandler(this);

	public static void start(Context context) {
		context.startActivity(new Intent(context, MyAnswerListActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_answer_list);
		findViewById(R.id.btn_back).setOnClickListener(new MyAnswerListBackListener(this));
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
		swipeRefreshLayout.setColorSchemeColors(R.color.holo_blue_bright, R.color.holo_green_light,
				R.color.app_color, R.color.holo_orange_light);
		swipeRefreshLayout.setOnRefreshListener(this);
		swipeRefreshLayout.setOnLoadListener(this);

		ListView listView = (ListView) findViewById(R.id.listview);
		// The header's root is expected to carry answer_record_header, because its clicks come to
		// onClick and are matched by that id.
		View headerView = getLayoutInflater().inflate(R.layout.include_answer_record_header, null);
		timeText = (TextView) headerView.findViewById(R.id.answer_time);
		numberText = (TextView) headerView.findViewById(R.id.answer_number);
		scoreText = (TextView) headerView.findViewById(R.id.answer_score);
		headerView.setOnClickListener(this);
		// Added before setAdapter. Because of the header, list positions are one off, so item
		// clicks go by the view's tag and not by position.
		listView.addHeaderView(headerView);
		adapter = new MyAnswerSquareAdapter(this, topics);
		// The adapter's own button clicks, such as viewing a micro course, also arrive at onClick.
		adapter.setItemClickListener(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);

		userInfo = getCurrentUser();
		// The totals are asked for only when signed in and online; otherwise the header keeps its
		// layout text.
		if (userInfo != null && NetworkUtils.isNetworkAvailable(this)) {
			sendRequest(new ReqGetAnswerInfo(userInfo.userId));
		}
		loadPage(pageIndex);
	}

	@Override
	public final void onRefresh() {
		pageIndex = 1;
		loadPage(pageIndex);
	}

	@Override
	public final void onLoadMore2() {
		// Posted rather than run, so the next page is asked for after the current touch event is
		// finished.
		handler.post(new MyAnswerListLoadMoreTask(this));
	}

	/** Asks for one page of the answers; the first page replaces what is shown. */
	final void loadPage(int page) {
		// Offline, only a toast is shown and neither the list nor loadFinished is changed.
		if (!NetworkUtils.isNetworkAvailable(this)) {
			showToast(getString(R.string.no_network));
			return;
		}
		if (userInfo == null) {
			return;
		}
		// For example, onRefresh sets 1, which clears the list and loadFinished; page 3 adds to
		// what is shown.
		if (pageIndex <= 1) {
			loadFinished = false;
			topics.clear();
			adapter.notifyDataSetChanged();
		}
		showLoading(true);
		MyAnswerListRequest request = new MyAnswerListRequest(userInfo.userId);
		request.setPageNum(page);
		sendRequest(request);
	}

	/** The header's totals: answering time, number of answers and score (zeros without info). */
	static void updateStatistics(MyAnswerListActivity activity, AnswerInfo info) {
		// Seconds. For example, 45 fills the seconds-only text with 45, and 135 fills the longer
		// text with 2 and 15.
		int time = info == null ? 0 : info.getAnswerTotalTime();
		if (time < 60) {
			activity.timeText.setText(String.format(activity.getString(R.string.text_answer_total_time_second), time));
		} else {
			activity.timeText.setText(String.format(activity.getString(R.string.text_answer_total_time), time / 60, time % 60));
		}
		activity.numberText.setText(String.format(activity.getString(R.string.text_answer_total_number),
				info == null ? 0 : info.getAnswerAmount()));
		activity.scoreText.setText(String.valueOf(info == null ? 0 : info.getTotalEvalValue()));
	}

	@Override
	public void onRequestFinished(int what, ProtocolRequest request) {
		// Each result is stored before its code is posted, so the handler finds it already set;
		// both failure codes are forwarded unchanged.
		switch (what) {
			case Event.EVENT_GET_ANSWER_INFO_SUCCESS:
				answerInfo = ((ReqGetAnswerInfo) request).getAnswerInfo();
				handler.sendEmptyMessage(Event.EVENT_GET_ANSWER_INFO_SUCCESS);
				break;
			case Event.EVENT_GET_MY_ANSWER_SQUARE_SUCCESS:
				topicList = ((MyAnswerListRequest) request).getAnswers();
				handler.sendEmptyMessage(Event.EVENT_GET_MY_ANSWER_SQUARE_SUCCESS);
				break;
			case Event.EVENT_GET_ANSWER_INFO_FAIL:
			case Event.EVENT_GET_MY_ANSWER_SQUARE_FAIL:
				handler.sendEmptyMessage(what);
				break;
			default:
				break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Views without a topic tag, such as the header, do nothing here.
		if (view.getTag() instanceof CreateTopicInfo) {
			TopicDetailForAnswerNewActivity.launch(this, (CreateTopicInfo) view.getTag());
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.look_micro_course && v.getTag() instanceof CreateTopicInfo) {
			CreateTopicInfo topicInfo = (CreateTopicInfo) v.getTag();
			// Without a course or its video ids, a toast is shown and nothing opens.
			if (topicInfo.microCourseInfo == null || TextUtils.isEmpty(topicInfo.microCourseInfo.videoIds)) {
				showToast(getString(R.string.text_no_micro_course));
				return;
			}
			Intent intent = new Intent(this, MediaPlayActivityForMicroCourse.class);
			intent.putExtra("course_id", topicInfo.microCourseInfo.courseId);
			intent.putExtra("courseInfo", topicInfo.microCourseInfo);
			// The player gets a one-course list at position 0, with only its details shown.
			List<Object> microCourseInfos = new ArrayList<Object>();
			microCourseInfos.add(topicInfo.microCourseInfo);
			intent.putExtra("micro_infos", (Serializable) microCourseInfos);
			intent.putExtra("curPosition", 0);
			intent.putExtra("extral_is_only_show_detail", true);
			startActivity(intent);
		} else if (v.getId() == R.id.answer_record_header) {
			AnswerRecordActivity.start(this);
		}
	}
}
