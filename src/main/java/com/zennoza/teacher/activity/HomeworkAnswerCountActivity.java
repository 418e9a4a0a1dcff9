/*
 * Shows per-question correct rates for one homework in a grid and lets the teacher move its
 * closing date. onCreate reads the HomeworkInfo from the intent, writes its closing date into the
 * dead_line text and backs the grid adapter with topicRates. If the network is up, it requests the
 * rates with getCorrectRateForEveryTopic, handled by HomeworkAnswerCountObserver. Tapping the date
 * opens DatePickerFragment. onDateSet checks the pick, stores it in newClosingDate and calls
 * updateHomeworkDate, with HomeworkDeadlineObserver as subscriber. A grid tap opens the topic
 * detail screen with the same list and position.
 */
package com.zennoza.teacher.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zennoza.teacher.R;
import com.zennoza.teacher.adapter.HomeworkAnswerCountAdapter;
import com.zennoza.teacher.api.ApiClient;
import com.zennoza.teacher.common.HomeworkInfo;
import com.zennoza.teacher.common.TopicCorrectRateInfo;
import com.zennoza.teacher.common.UserInfo;
import com.zennoza.teacher.fragment.DatePickerFragment;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.net.NetworkUtils;
import com.zennoza.teacher.network.request.ProtocolRequest;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 描述：作业答题统计
 */
public class HomeworkAnswerCountActivity extends BaseActivity implements DatePickerDialog.OnDateSetListener, AdapterView.OnItemClickListener {

	public static void start(Activity activity, HomeworkInfo homeworkInfo) {
		Intent intent = new Intent(activity, HomeworkAnswerCountActivity.class);
		intent.putExtra("homeworkInfo", homeworkInfo);
		// Request code 10010 lets the caller recognise this screen's result.
		activity.startActivityForResult(intent, 10010);
	}

	@BindView(R.id.toolbar_title)
	TextView toolbarTitle;
	@BindView(R.id.toolbar)
	Toolbar toolbar;
	@BindView(R.id.dead_line)
	TextView deadLine;
	@BindView(R.id.gridview)
	GridView gridview;
	HomeworkAnswerCountAdapter adapter;

	/**
	 * Null when the extra is missing or is not a HomeworkInfo. onCreate then stops early and the
	 * adapter is never created.
	 */
	HomeworkInfo homework;

	/**
	 * The same list object is passed to the adapter and to the detail screen opened from a grid
	 * tap.
	 */
	List<TopicCorrectRateInfo> topicRates = new ArrayList<>();

	/**
	 * date format
	 */
	SimpleDateFormat dateFormat;
	/**
	 * 新的截止日期
	 */
	long newClosingDate;

	@Override
	public void onClick(View v) {

	}

	@Override
	public final void onRequestFinished(final int action, final ProtocolRequest request) {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_homework_answer_count);
		ButterKnife.bind(this);
		toolbarTitle.setText("答题统计");
		toolbar.setNavigationOnClickListener(new HomeworkAnswerCountBackListener(this));

		UserInfo userInfo = getCurrentUser();
		Serializable serializable = getIntent().getSerializableExtra("homeworkInfo");
		// The instanceof test also gives null for a missing extra, because null is an instance of
		// nothing.
		homework = (serializable instanceof HomeworkInfo) ? (HomeworkInfo) serializable : null;
		if (null == homework) {
			showToast(getString(R.string.get_info_failed));
			return;
		}
		// Pattern year.month.day with zero padding: day 5 of month 3 prints as ".03.05".
		dateFormat = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault());
		deadLine.setText("修改截止日期：" + dateFormat.format(new Date(homework.getClosingDate())));
		adapter = new HomeworkAnswerCountAdapter(this, homework, topicRates);
		gridview.setAdapter(adapter);
		gridview.setOnItemClickListener(this);
		AppLogger.debug("HomeworkAnswerCountActivity--homeworkInfo--" + homework);

		// Without a network, a toast shows and no request is sent, but the grid and date text are
		// already set up.
		if (false == NetworkUtils.isNetworkAvailable(this)) {
			showToast(getString(R.string.no_network));
			return;
		}
		showLoading(true);
		// Needs a signed-in user, since userInfo.userId is read with no null check.
		ApiClient.getInstance().getCorrectRateForEveryTopic(userInfo.userId, homework.getId())
				.subscribe(new HomeworkAnswerCountObserver(this));
	}

	@OnClick(R.id.dead_line)
	public void onViewClicked() {
		// Shows the picker under the tag "datePicker".
		DatePickerFragment.newInstance().show(getFragmentManager(), "datePicker");
	}

	@Override
	public void onDateSet(DatePicker view, int year, int month, int day) {
		Calendar calendar = Calendar.getInstance();
		// The time is set to 23:59:59 so the deadline covers the whole chosen day. month is
		// zero-based, as DatePicker supplies it.
		calendar.set(year, month, day, 23, 59, 59);
		Date date = calendar.getTime();
		Date tmpDate = new Date();
		// Picking today passes because 23:59:59 is still ahead. Any earlier day shows the
		// invalid-date toast.
		if (date.before(tmpDate)) {
			showToast(getString(R.string.invalid_date));
			return;
		}
		if (false == NetworkUtils.isNetworkAvailable(this)) {
			showToast(getString(R.string.no_network));
			return;
		}
		// homework can be null here when onCreate stopped early. In that case the pick is dropped
		// silently.
		if (homework == null) {
			return;
		}
		// The new date is stored before the request is sent, so it is already set when the update
		// result arrives.
		newClosingDate = calendar.getTimeInMillis();
		showLoading(true);
		ApiClient.getInstance().updateHomeworkDate(homework.getId(), calendar.getTimeInMillis())
				.subscribe(new HomeworkDeadlineObserver(this));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes both the grid and topicRates, because the adapter was built from that
		// same list.
		HomeworkTopicFinishDetailActivity.startWithRates(this, homework, topicRates, position);
	}

}
