package com.zennoza.teacher.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.ExamInfo;
import com.zennoza.teacher.common.KnowledgeDegree;
import com.zennoza.teacher.common.ReportItemInfo;
import com.zennoza.teacher.common.ReportPupilInfo;
import com.zennoza.teacher.network.request.ProtocolRequest;

import java.util.List;

/**
 * 作业报告：一名学生的学习报告，由若干段组成（ReportItem），发送给学生。
 */
public class HomeworkReportActivity extends BaseActivity {

	/**
	 * One section of a report. type: 0 exam result, 1 exam trend, 2 overall merit, 3 knowledge
	 * points, 4 summary, 5 homework, 6 topic trend.
	 */
	public static class ReportItem {
		public int type;
		public int examId;
		public String remark;
		public int overallScore;
		public List<KnowledgeDegree> knowledgeList;
		/** Image ids of the summary and homework sections, comma separated. */
		public String extraText;
		public String extraInfo;
		public int status;
		public List<Integer> pupilIds;
		public List<String> labels;
		/** The exam's results, best first (type 0). */
		public List<ExamInfo> examInfos;
	}

	/** The count of one day, at local midnight. */
	public static class DateEntry {
		public int kind;
		public final long timeMillis;

		public DateEntry(int kind, long timeMillis) {
			this.kind = kind;
			this.timeMillis = timeMillis;
		}
	}

	/** A pupil's report in the class of the report item (from the reports tab). */
	public static void start(Context context, ReportItemInfo reportItem, ReportPupilInfo pupilInfo) {
		Intent intent = new Intent(context, HomeworkReportActivity.class);
		intent.putExtra("reportItemInfo", reportItem);
		intent.putExtra("pupilInfo", pupilInfo);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_homework_report);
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
