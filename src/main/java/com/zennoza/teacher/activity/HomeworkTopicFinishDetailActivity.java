/*
 * Shows how one topic of a homework was answered, with a ViewPager for the same homework's other
 * topics and the topic number in the title. It is opened by startWithRates, which passes the rates
 * already known, or startFromHomework, which passes only the homework. onCreate reads these extras
 * and shows the chosen position. When a homework is present it then asks the server for every
 * topic's correct rate and hands the reply to CorrectRateObserver. TopicPagerAdapter makes one
 * fragment per entry of correctRates, so that list sets how many pages there are.
 */
package com.zennoza.teacher.activity;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.zennoza.teacher.R;
import com.zennoza.teacher.api.ApiClient;
import com.zennoza.teacher.common.HomeworkInfo;
import com.zennoza.teacher.common.TopicCorrectRateInfo;
import com.zennoza.teacher.fragment.HomeworkTopicFinishDetailFragment;
import com.zennoza.teacher.network.request.ProtocolRequest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 作业题目完成详情：一道作业题的答题情况（homework、topicRates 与所点的 position），一页一题，
 * 左右翻到同一作业的其他题。
 */
public class HomeworkTopicFinishDetailActivity extends BaseActivity {

	HomeworkInfo homework;
	int position;
	/**
	 * Starts as an empty list, so the page count is 0 rather than a NullPointerException when no
	 * rates were passed.
	 */
	List<TopicCorrectRateInfo> correctRates = new ArrayList<TopicCorrectRateInfo>();
	ViewPager viewpager;
	private TextView titleView;

	public static void startWithRates(Activity activity, HomeworkInfo homework, List<TopicCorrectRateInfo> topicRates, int position) {
		Intent intent = new Intent(activity, HomeworkTopicFinishDetailActivity.class);
		intent.putExtra("homework", homework);
		// The cast picks putExtra's Serializable overload. It throws ClassCastException if the
		// list passed is not Serializable, as ArrayList is.
		intent.putExtra("topicRates", (Serializable) topicRates);
		intent.putExtra("position", position);
		activity.startActivity(intent);
	}

	/** From a pupil's homework: only the homework's id is known; the topics' rates are asked for. */
	public static void startFromHomework(Activity activity, HomeworkInfo homework, int position) {
		Intent intent = new Intent(activity, HomeworkTopicFinishDetailActivity.class);
		intent.putExtra("homework", homework);
		intent.putExtra("position", position);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_homework_topic_finish_detail);
		homework = (HomeworkInfo) getIntent().getSerializableExtra("homework");
		// With no position extra the first topic, index 0, is shown.
		position = getIntent().getIntExtra("position", 0);
		// Only startWithRates puts topicRates. Without it the extra is null, instanceof is false,
		// and correctRates keeps its empty list.
		Serializable rates = getIntent().getSerializableExtra("topicRates");
		if (rates instanceof List) {
			// The cast is unchecked: the elements are not tested, so a list of another type would
			// fail only when an item is read.
			correctRates = (List<TopicCorrectRateInfo>) rates;
		}
		titleView = (TextView) findViewById(R.id.txt_title);
		viewpager = (ViewPager) findViewById(R.id.viewpager);
		viewpager.addOnPageChangeListener(new TopicPageChangeListener(this));
		findViewById(R.id.btn_back).setOnClickListener(new ReportFinishClickListener(this));
		// showTopic runs before the null check, so the title shows the position even when the
		// homework could not be read.
		showTopic(position);
		// The rates request needs the homework's id, so without a homework only the toast is shown
		// and no request is made.
		if (homework == null) {
			showToast(getString(R.string.get_data_failed));
			return;
		}
		// The rates are asked for again, so the pages show what has been marked since.
		showLoading(true);
		ApiClient.getInstance().getCorrectRateForEveryTopic(getCurrentUser().userId, homework.getId())
				.subscribe(new CorrectRateObserver(this));
	}

	/** The title names the topic shown: "第 3 题" for position 2. */
	final void showTopic(int position) {
		this.position = position;
		titleView.setText(getString(R.string.topic_finish_detail_title, position + 1));
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onRequestFinished(int what, ProtocolRequest request) {
	}

	/** One page a topic of the homework, in the order of the rates. */
	final class TopicPagerAdapter extends FragmentPagerAdapter {

		TopicPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			// The null guard keeps getCount working if correctRates is ever set to null.
			return correctRates == null ? 0 : correctRates.size();
		}

		@Override
		public Fragment getItem(int position) {
			// A page's position indexes correctRates directly, so the pages follow the rates'
			// order and position must be below getCount.
			return HomeworkTopicFinishDetailFragment.newInstance(homework, correctRates.get(position));
		}
	}
}
