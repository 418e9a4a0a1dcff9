package com.zennoza.teacher.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.HomeworkInfo;
import com.zennoza.teacher.common.TopicCorrectRateInfo;
import com.zennoza.teacher.network.request.ProtocolRequest;

import java.io.Serializable;
import java.util.List;

/**
 * 作业题目完成详情：一道作业题的答题情况（homework、topicRates 与所点的 position）。
 */
public class HomeworkTopicFinishDetailActivity extends BaseActivity {

	HomeworkInfo homework;
	int position;

	public static void startWithRates(Activity activity, HomeworkInfo homework, List<TopicCorrectRateInfo> topicRates, int position) {
		Intent intent = new Intent(activity, HomeworkTopicFinishDetailActivity.class);
		intent.putExtra("homework", homework);
		intent.putExtra("topicRates", (Serializable) topicRates);
		intent.putExtra("position", position);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_homework_topic_finish_detail);
		homework = (HomeworkInfo) getIntent().getSerializableExtra("homework");
		position = getIntent().getIntExtra("position", 0);
		((TextView) findViewById(R.id.txt_title)).setText(getString(R.string.topic_finish_detail_title, position + 1));
		findViewById(R.id.btn_back).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_back) {
			finish();
		}
	}

	@Override
	public void onRequestFinished(int what, ProtocolRequest request) {
	}
}
