package com.zennoza.teacher.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennoza.teacher.R;
import com.zennoza.teacher.adapter.HomeworkReportAdapter;
import com.zennoza.teacher.api.ApiClient;
import com.zennoza.teacher.common.ExamInfo;
import com.zennoza.teacher.common.KnowledgeDegree;
import com.zennoza.teacher.common.ReportItemInfo;
import com.zennoza.teacher.common.ReportPupilInfo;
import com.zennoza.teacher.network.request.ProtocolRequest;
import com.zennoza.teacher.utils.CommonUtils;

import io.reactivex.Observable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 作业报告：一名学生的学习报告，由若干段组成（ReportItem），发送给学生。段落依次为考试成绩、综合评价、
 * 知识点掌握、课程总结、课后作业与近 30 天拍题趋势；点一段的按钮去填写它，发送时先传图片再发报告。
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
		/** The pictures picked for the summary and homework sections, not yet uploaded. */
		public ArrayList<Uri> imageUris;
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

	/** The sections in the order shown; the exam is first and the topic trend at TREND. */
	private static final int[] SECTIONS = {0, 2, 3, 4, 5, 6};
	private static final int TREND = 5;

	@BindView(R.id.txt_title)
	TextView txtTitle;
	@BindView(R.id.recycleview)
	RecyclerView recyclerView;

	ReportItemInfo reportInfo;
	ReportPupilInfo pupilInfo;
	List<ReportItem> reportItems = new ArrayList<ReportItem>();
	HomeworkReportAdapter reportAdapter;
	/** The section whose screen is open. */
	int currentPosition;
	/** Uploaded ids of the summary's pictures, and of the homework's, comma separated. */
	String summaryImageIds = "";
	String homeworkImageIds = "";
	/** Set once the summary's, or the homework's, pictures are uploaded, so a retry sends only the report. */
	boolean skipImageUpload;
	boolean noImageUpload;
	private BroadcastReceiver examScoreReceiver = new ExamScoreReceiver(this);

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
		ButterKnife.bind(this);
		findViewById(R.id.btn_back).setOnClickListener(new HomeworkReportFinishClickListener(this));
		reportInfo = (ReportItemInfo) getIntent().getSerializableExtra("reportItemInfo");
		pupilInfo = (ReportPupilInfo) getIntent().getSerializableExtra("pupilInfo");
		if (reportInfo == null || pupilInfo == null) {
			showToast(getString(R.string.get_data_failed));
			return;
		}
		txtTitle.setText(getString(R.string.hw_report_title, pupilInfo.getPupilName()));
		for (int type : SECTIONS) {
			ReportItem item = new ReportItem();
			item.type = type;
			reportItems.add(item);
		}
		recyclerView.setLayoutManager(new NonScrollLayoutManager(this, this));
		reportAdapter = new HomeworkReportAdapter(this, pupilInfo, reportItems);
		reportAdapter.setOnItemClickListener(new ItemClickListener(this));
		// The exam section's "new score" opens the class's score entry.
		reportAdapter.setSelectedPosition(reportInfo.getClassId());
		recyclerView.setAdapter(reportAdapter);
		LocalBroadcastManager.getInstance(this).registerReceiver(examScoreReceiver, new IntentFilter("com.zennoza.teacher.action_score_list"));
		// The answers redraw rows that are there (a first bind draws neither the exam nor the
		// trend), so they are asked for once the list has had its first layout.
		recyclerView.post(new SectionsRequestRunnable(this));
	}

	/** The class's last exam and the pupil's 30-day topic trend, for the rows the list has made. */
	final void requestSections() {
		ApiClient.getInstance().getExamListInClass(pupilInfo.getPupilId(), reportInfo.getClassId())
				.map(new ExamResultsFunction(this))
				.subscribe(new ExamResultsConsumer(this, 0), new ExamScoreErrorConsumer(this));
		ReportItem trend = reportItems.get(TREND);
		ApiClient.getInstance().getTopicTrendData(pupilInfo.getPupilId(), subjectType(), reportInfo.getClassId())
				.map(new ResponseToJsonFunction(this))
				.map(new ReportJsonParser(this, trend))
				.subscribe(new TopicTrendConsumer(this, System.currentTimeMillis(), trend), new TopicTrendErrorConsumer(this));
	}

	/** Posted to the list: runs after its first layout, when its rows exist. */
	private static final class SectionsRequestRunnable implements Runnable {
		final HomeworkReportActivity activity;

		SectionsRequestRunnable(HomeworkReportActivity activity) {
			this.activity = activity;
		}

		@Override
		public final void run() {
			activity.requestSections();
		}
	}

	private String subjectType() {
		String code = CommonUtils.subjectToCode(reportInfo.getSubjectName());
		return code == null ? "" : code;
	}

	/** The last 30 days, each at local midnight, oldest first, with no count yet. */
	static List<DateEntry> lastDays() {
		List<DateEntry> days = new ArrayList<DateEntry>();
		Calendar day = Calendar.getInstance();
		day.set(Calendar.HOUR_OF_DAY, 0);
		day.set(Calendar.MINUTE, 0);
		day.set(Calendar.SECOND, 0);
		day.set(Calendar.MILLISECOND, 0);
		day.add(Calendar.DAY_OF_MONTH, -29);
		for (int i = 0; i < 30; i++) {
			days.add(new DateEntry(0, day.getTimeInMillis()));
			day.add(Calendar.DAY_OF_MONTH, 1);
		}
		return days;
	}

	/** The class's last exam: its results and the pupil's remark go into the exam section. */
	final void showExamResults(List<ExamInfo> examInfos, int examId) {
		ReportItem item = reportItems.get(0);
		item.examInfos = examInfos;
		Bundle bundle = new Bundle();
		bundle.putSerializable("updateExamScore", (Serializable) examInfos);
		for (ExamInfo exam : examInfos) {
			if (exam.getPupilId() == pupilInfo.getPupilId()) {
				item.examId = examId > 0 ? examId : exam.getExamId();
				item.remark = exam.getRemark();
				bundle.putString("reportContent", exam.getRemark());
			}
		}
		reportAdapter.notifyItemChanged(0, bundle);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK || data == null || currentPosition >= reportItems.size()) {
			return;
		}
		ReportItem item = reportItems.get(currentPosition);
		Bundle bundle = new Bundle();
		switch (requestCode) {
			case 1: // 综合评价
				item.overallScore = data.getIntExtra("overallScore", 0);
				item.remark = data.getStringExtra("reportContent");
				bundle.putInt("overallScore", item.overallScore);
				break;
			case 2: // 知识点掌握
				item.knowledgeList = (ArrayList<KnowledgeDegree>) data.getSerializableExtra("knowledgeList");
				item.remark = data.getStringExtra("reportContent");
				bundle.putSerializable("knowledgeDegreeList", (Serializable) item.knowledgeList);
				break;
			case 3: // 课程总结
			case 4: // 课后作业
				item.remark = data.getStringExtra(Intent.EXTRA_TEXT);
				ArrayList<Uri> uris = data.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
				item.imageUris = uris;
				if (requestCode == 3) {
					skipImageUpload = false;
				} else {
					noImageUpload = false;
				}
				if (uris != null && !uris.isEmpty()) {
					bundle.putParcelableArrayList("addHwImage", uris);
				}
				break;
			default: // 0 考试评价, 5 拍题建议
				item.remark = data.getStringExtra(Intent.EXTRA_TEXT);
				break;
		}
		bundle.putString("reportContent", item.remark);
		reportAdapter.notifyItemChanged(currentPosition, bundle);
	}

	/** Send: the summary's pictures, then the homework's, then the report. */
	@Override
	public void onClick(View v) {
		if (v.getId() != R.id.btn_common || reportAdapter == null) {
			return;
		}
		ReportItem summary = section(4);
		ReportItem homework = section(5);
		showLoading(true);
		if (hasImages(summary) && !skipImageUpload) {
			summaryImageIds = "";
			Observable<Uri> pictures = Observable.fromIterable(summary.imageUris);
			if (hasImages(homework) && !noImageUpload) {
				pictures.map(new SummaryUriToFileFunction(this)).flatMap(new SummaryFileUploadFunction(this))
						.map(new SummaryFileInfoFunction(this)).subscribe(new SummaryImageUploadObserver(this, summary, homework));
			} else {
				pictures.map(new HomeworkReportUriToFileFunction(this)).flatMap(new HomeworkReportUploadFunction(this))
						.map(new HomeworkReportFileMapper(this)).subscribe(new HomeworkReportUploadSubscriber(this, summary));
			}
		} else if (hasImages(homework) && !noImageUpload) {
			uploadHomeworkImages(homework);
		} else {
			submitReport();
		}
	}

	/** The homework section's pictures, uploaded one by one; then the report goes out. */
	final void uploadHomeworkImages(ReportItem homework) {
		if (homework == null || !hasImages(homework) || noImageUpload) {
			submitReport();
			return;
		}
		homeworkImageIds = "";
		Observable.fromIterable(homework.imageUris).map(new HwUriToFileFunction(this)).flatMap(new HwFileUploadFunction(this))
				.map(new HwFileInfoFunction(this)).subscribe(new HwImageUploadObserver(this, homework));
	}

	final void submitReport() {
		ApiClient.getInstance().sendHwLearnReport(getCurrentUser().userId, reportInfo.getClassId(), pupilInfo.getPupilId(), subjectType(), reportItems)
				.subscribe(new HomeworkReportSendConsumer(this), new HomeworkReportErrorConsumer(this));
	}

	private ReportItem section(int type) {
		for (ReportItem item : reportItems) {
			if (item.type == type) {
				return item;
			}
		}
		return null;
	}

	private static boolean hasImages(ReportItem item) {
		return item != null && item.imageUris != null && !item.imageUris.isEmpty();
	}

	@Override
	protected void onDestroy() {
		LocalBroadcastManager.getInstance(this).unregisterReceiver(examScoreReceiver);
		super.onDestroy();
	}

	@Override
	public void onRequestFinished(int what, ProtocolRequest request) {
	}
}
