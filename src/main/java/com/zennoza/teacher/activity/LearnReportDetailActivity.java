package com.zennoza.teacher.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.zennoza.teacher.R;
import com.zennoza.teacher.adapter.LearnReportDetailAdapter;
import com.zennoza.teacher.api.ApiClient;
import com.zennoza.teacher.common.ReportPupilInfo;
import com.zennoza.teacher.fragment.LearnReportFragment;
import com.zennoza.teacher.network.request.ProtocolRequest;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * 学情详情：一名学生的一份学情报告，按段（考试成绩、成绩走势、综合评价、掌握程度、课程总结、课后作业、拍题趋势）显示。
 */
public class LearnReportDetailActivity extends BaseActivity {

	ReportPupilInfo pupilInfo;
	LearnReportDetailAdapter adapter;
	RecyclerView recyclerView;

	public static void start(Context context, ReportPupilInfo pupilInfo, LearnReportFragment.LearnReportRecord record) {
		Intent intent = new Intent(context, LearnReportDetailActivity.class);
		intent.putExtra("pupilInfo", pupilInfo);
		intent.putExtra("reportId", record.reportId);
		intent.putExtra("createTime", record.createTime);
		context.startActivity(intent);
	}

	/** The last 30 days, today first, each at local midnight with a count of 0. */
	public static List<HomeworkReportActivity.DateEntry> createDateSlots() {
		Calendar day = Calendar.getInstance();
		day.set(Calendar.HOUR_OF_DAY, 0);
		day.set(Calendar.MINUTE, 0);
		day.set(Calendar.SECOND, 0);
		day.set(Calendar.MILLISECOND, 0);
		List<HomeworkReportActivity.DateEntry> slots = new ArrayList<>(30);
		for (int i = 0; i < 30; i++) {
			slots.add(new HomeworkReportActivity.DateEntry(0, day.getTimeInMillis()));
			day.add(Calendar.DAY_OF_MONTH, -1);
		}
		return slots;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_learn_report_detail);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setNavigationOnClickListener(new FinishClickListener3(this));
		((TextView) findViewById(R.id.toolbar_title)).setText(R.string.title_report);
		recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
		recyclerView.setLayoutManager(new android.support.v7.widget.LinearLayoutManager(this));

		Intent intent = getIntent();
		pupilInfo = (ReportPupilInfo) intent.getSerializableExtra("pupilInfo");
		int reportId = intent.getIntExtra("reportId", 0);
		long createTime = intent.getLongExtra("createTime", 0);
		showLoading(true);
		ApiClient.getInstance().getLearnReportDetail2(reportId, pupilInfo.getPupilId(), createTime)
				.map(new LearnReportDetailParser(this))
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new LearnReportDetailConsumer(this), new LearnReportDetailErrorConsumer(this));
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onRequestFinished(int what, ProtocolRequest request) {
	}
}
