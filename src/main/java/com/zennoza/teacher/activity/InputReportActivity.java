/*
 * Screen where a teacher assembles a class report from four parts: exam scores, overall scores, a
 * course summary and homework, each entered in another activity. Scored pupil lists come back
 * through onNewIntent, and summary and homework text with image URIs come back through
 * onActivityResult. Each part's row shows either the text_has_add string or nothing, and those
 * rows are what the confirm click and hasInputContent check. startUpload, buildParams,
 * submitReport and the flag setters are package-visible for the helper listener and observer
 * classes, which receive this activity. Those steps share state through the upload-pending flags
 * and the image-id fields, and buildParams turns all of it into a string map for batchSendReport.
 */
package com.zennoza.teacher.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennoza.teacher.R;
import com.zennoza.teacher.api.ApiClient;
import com.zennoza.teacher.common.ReportItemInfo;
import com.zennoza.teacher.common.ReportPupilInfo;
import com.zennoza.teacher.common.UserInfo;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.net.NetworkUtils;
import com.zennoza.teacher.network.request.ProtocolRequest;
import com.zennoza.teacher.utils.CommonUtils;
import com.zennoza.teacher.view.CustomAlertDialog;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class InputReportActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar_confirm)
    TextView toolbarConfirm;
    /**
     * Not bound by ButterKnife; onCreate looks each one up as the item_content child of its row
     * layout. Their text acts as a marker: text_has_add when the part holds data, and empty
     * otherwise.
     */
    TextView inputScoreContent;
    TextView inputAllScoreContent;
    TextView courseSummaryContent;
    TextView homeworkContent;
	
	private UserInfo userInfo;
	private ReportItemInfo reportItem;
	/**
	 * Exam-score list; it starts as the report item's own list and is replaced in onNewIntent when
	 * an exam name arrives. buildParams writes it as examResults.
	 */
	List<ReportPupilInfo> pupils;
	/**
	 * Overall-score list, separate from pupils so editing overall scores leaves the exam list
	 * untouched. onNewIntent replaces it when no exam name arrives.
	 */
	List<ReportPupilInfo> editedPupils;
	String examName;
	/**
	 * Kept so that reopening the editor in onClick hands back the previous images along with the
	 * previous text.
	 */
	ArrayList<Uri> summaryImages;
    ArrayList<Uri> homeworkImages;
    private String summaryText;
    private String homeworkText;
    /**
     * Set outside this file and cleared by resetUploadState; buildParams sends them as the
     * "images" value of summarize and homework.
     */
    String summaryImageIds;
    String homeworkImageIds;
	/**
	 * onNewIntent sets -1 for a newly entered exam, and buildParams sends examId only when it is
	 * above zero.
	 */
	int examId;
	int currentIndex = -1;
	/** The flag of the submit's answer (0: sent); -1 until one has come. */
	int pendingExamId = -1;
	/**
	 * Set when a part has no images to upload (startUpload) or through the flag setters; both
	 * flags are cleared again by resetUploadState.
	 */
	boolean summaryUploadPending;
	boolean homeworkUploadPending;
	
	/**
	 * Registered in onCreate for the action_score_list broadcast and unregistered in onDestroy.
	 */
	private BroadcastReceiver scoreListReceiver = new InputReportScoreReceiver(this);
	
	/**
	 * init pupil data
	 */
	private void initPupilData() {
		// buildParams later reads userId from this user.
		userInfo = getCurrentUser();
        Intent intent = getIntent();
        reportItem = (ReportItemInfo) intent.getSerializableExtra("reportItem");
        // Without a report item, pupils and editedPupils stay null; onClick then stops at its
        // something_wrong toast before any navigation or submit.
        if (reportItem != null){
            pupils = reportItem.getPupils();
            /**
             * edtedPupil replace pupils，avoid changing pupils
             */
    		editedPupils = new ArrayList<ReportPupilInfo>();
    		// Each pupil is copied field by field into a new object, so a score set on an edited
    		// copy does not reach the matching object in pupils.
    		for (ReportPupilInfo  info: reportItem.getPupils()) {
    			ReportPupilInfo editedPupil = new ReportPupilInfo();
    			editedPupil.setPupilId(info.getPupilId());
    			editedPupil.setPupilName(info.getPupilName());
    			editedPupil.setPupilHeaderPic(info.getPupilHeaderPic());
    			editedPupil.setRemark(info.getRemark());
    			editedPupil.setScore(info.getScore());
    			editedPupil.setHasSendReport(info.isHasSendReport());
    			editedPupil.setGrade(info.getGrade());
    			editedPupils.add(editedPupil);
    		}
        }
	}

    public static void start(Context context, ReportItemInfo reportItemInfo) {
        Intent starter = new Intent(context, InputReportActivity.class);
        starter.putExtra("reportItem", reportItemInfo);
        context.startActivity(starter);
    }

	/**
	 * Uploads the given images; with no images the part is marked at once.
	 */
	void startUpload(ArrayList<Uri> images, boolean isHomework) {
		// A null list means nothing to upload, so the part's pending flag is set at once. An empty
		// but non-null list still goes through the Observable and simply emits no items.
		if (images == null) {
			if (isHomework) {
				homeworkUploadPending = true;
			} else {
				summaryUploadPending = true;
			}
		} else {
			// Each Uri passes through InputReportFileMapper and then InputReportUploadFunction via
			// flatMap, whose inner streams may finish in any order. Results reach
			// InputReportUploadObserver tagged with isHomework.
			Observable.fromIterable(images)
					.map(new InputReportFileMapper(this))
					.flatMap(new InputReportUploadFunction(this))
					.subscribe(new InputReportUploadObserver(this, isHomework));
		}
	}

	/**
	 * Always sends teacherId, classId, summarize, homework and subjectType. It adds exam only when
	 * an exam name is set, examId only when above zero, and overallScore only when some overall
	 * score exceeds 0.01. Any exception clears the map, so the caller gets an empty map rather
	 * than a partial one.
	 */
	final Map<String, String> buildParams() {
		Map<String, String> params = new HashMap<String, String>();
		try {
			JSONArray datesScore = new JSONArray();
			// pupils is iterated even when no exam name is set; the array is then built but not
			// sent.
			for (ReportPupilInfo pupilInfo: pupils)
			{
				JSONObject pupilScore = new JSONObject();
				pupilScore.put("pupilId", pupilInfo.getPupilId());
				pupilScore.put("score", String.valueOf(pupilInfo.getScore()));
				pupilScore.put("remark", pupilInfo.getRemark());
				datesScore.put(pupilScore);
			}
			
			if (!TextUtils.isEmpty(examName)) {
				JSONObject exam = new JSONObject();
				exam.put("examName", examName);
				exam.put("examResults", datesScore);
				params.put("exam", exam.toString());
			}

			JSONArray datesScoreAll = new JSONArray();
			AppLogger.debug("getParams--datesScoreAll:" + editedPupils);
			boolean rank = false;
			for (ReportPupilInfo pupilInfo: editedPupils)
			{
				// rank becomes true at the first score above 0.01 and then stays true. For
				// example, overall scores 0, 0 and 85 turn it true at the third pupil; if every
				// score is 0, overallScore is left out.
				if (pupilInfo.getScore() > 0.01 && !rank) {
					rank = true;
				}
				JSONObject pupilOverallScore = new JSONObject();
				pupilOverallScore.put("pupilId", pupilInfo.getPupilId());
				pupilOverallScore.put("score", String.valueOf(pupilInfo.getScore()));
				pupilOverallScore.put("remark", pupilInfo.getRemark());
				datesScoreAll.put(pupilOverallScore);
			}

			// Android's JSONObject.put removes the key when the value is null, so a part with no
			// text and no image ids is sent as an empty object.
			JSONObject summarize = new JSONObject();
			summarize.put("content", summaryText);
			summarize.put("images", summaryImageIds);
			
			JSONObject homework = new JSONObject();
			homework.put("content", homeworkText);
			homework.put("images", homeworkImageIds);
			
			params.put("teacherId", String.valueOf(userInfo.userId));
			params.put("classId", String.valueOf(reportItem.getClassId()));
			if (examId > 0) {
				params.put("examId", String.valueOf(examId));
				AppLogger.debug("getParams--examId:" + examId);
			}
			
			if (rank) {
				params.put("overallScore", datesScoreAll.toString());
			}
			params.put("summarize", summarize.toString());
			params.put("homework", homework.toString());
			params.put("subjectType", CommonUtils.subjectToCode(reportItem.getSubjectName()));
			
			AppLogger.debug("getParams--params:" + params);
		} catch (Exception e) {
			e.printStackTrace();
			params.clear();
		}

		return params;
	}

	/**
	 * Same four-row test that onClick applies before submitting: true as soon as any row shows
	 * text.
	 */
	boolean hasInputContent() {
		boolean summaryEmpty = TextUtils.isEmpty(courseSummaryContent.getText());
		boolean allScoreEmpty = TextUtils.isEmpty(inputAllScoreContent.getText());
		boolean scoreEmpty = TextUtils.isEmpty(inputScoreContent.getText());
		boolean homeworkEmpty = TextUtils.isEmpty(homeworkContent.getText());
		return !summaryEmpty || !allScoreEmpty || !scoreEmpty || !homeworkEmpty;
	}

	/**
	 * The message asks whether to give up the entry. The positive button goes to
	 * InputReportExitDialogListener and the negative one to InputReportDismissDialogListener.
	 */
	void showGiveUpDialog() {
		Dialog dialog = new CustomAlertDialog.Builder(this)
				.setTitle(R.string.text_warning)
				.setMessage("是否放弃录入？")
				.setPositiveButton(R.string.str_ok, new InputReportExitDialogListener(this))
				.setNegativeButton(R.string.str_cancel, new InputReportDismissDialogListener(this))
				.create();
		dialog.show();
	}

	void submitReport() {
		// buildParams runs at this call, so the image-id fields are read at this moment; ids that
		// arrive afterwards are not included.
		ApiClient.getInstance().batchSendReport(buildParams()).subscribe(new InputReportSubmitObserver(this));
	}

	/**
	 * Clears the flags and ids so a new submit attempt starts without ids from an earlier upload.
	 */
	void resetUploadState() {
		homeworkUploadPending = false;
		summaryUploadPending = false;
		homeworkImageIds = null;
		summaryImageIds = null;
	}

	boolean setHomeworkUploadFlag() {
		homeworkUploadPending = true;
		return true;
	}

	boolean setSummaryUploadFlag() {
		summaryUploadPending = true;
		return true;
	}

	@Override
	public final void onRequestFinished(final int key, ProtocolRequest protocolRequest) {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A cancelled editor leaves the earlier text, images and row marker unchanged.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// 100 is the request code onClick uses for the course summary editor.
			case 100:
				summaryImages = data.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
				summaryText = data.getStringExtra(Intent.EXTRA_TEXT);
				// The row is marked when there is text or when the image list is non-null, even if
				// that list is empty.
				if (!TextUtils.isEmpty(summaryText) || summaryImages != null) {
					courseSummaryContent.setText(R.string.text_has_add);
				} else {
					courseSummaryContent.setText("");
				}
				break;
				// 101 is the request code onClick uses for the homework editor.
				case 101:
				homeworkImages = data.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
				homeworkText = data.getStringExtra(Intent.EXTRA_TEXT);
				if (!TextUtils.isEmpty(homeworkText) || homeworkImages != null) {
					homeworkContent.setText(R.string.text_has_add);
				} else {
					homeworkContent.setText("");
				}
				break;
			}
		}
	}
	
	 @Override
    public void onBackPressed() {
        AppLogger.debug("onBackPressed");
        super.onBackPressed();
    }

	@Override
	public void onClick(View view) {
		if (reportItem == null) {
			showToast(getString(R.string.something_wrong));
			return;
		}
		
		switch (view.getId()) {
		 // Submit first checks the network, then requires at least one filled row, then asks for
		 // confirmation ("confirm submit?"). InputReportSubmitDialogListener handles the positive
		 // answer.
		 case R.id.toolbar_confirm:
		        if (!NetworkUtils.isNetworkAvailable(this)) {
		            showToast(getString(R.string.no_network));
		            return;
		        }
		        
		        boolean summaryEmpty = TextUtils.isEmpty(courseSummaryContent.getText());
		        boolean allScoreEmpty = TextUtils.isEmpty(inputAllScoreContent.getText());
		        boolean scoreEmpty = TextUtils.isEmpty(inputScoreContent.getText());
		        boolean homeworkEmpty = TextUtils.isEmpty(homeworkContent.getText());
		        if (summaryEmpty && allScoreEmpty && scoreEmpty && homeworkEmpty) {
		        	showToast(getString(R.string.report_is_empty));
		        	return;
		        }

		        Dialog dialog = new CustomAlertDialog.Builder(this)
                .setTitle(R.string.text_warning)
                .setMessage("确定提交？")
                .setPositiveButton(R.string.str_ok, new InputReportSubmitDialogListener(this))
                .setNegativeButton(R.string.str_cancel, new InputReportIgnoreDialogListener(this))
                .create();
		        dialog.show();
		        
		        break;
		case R.id.input_score_layout:
			AnalysisReportCategoryActivity.startWithType(this, 5, reportItem.getClassId());
			break;
		case R.id.input_all_score_layout:
			/**
			 * input all score
			 */
			reportItem.setPupils(editedPupils);
			// The final true goes into EXTRA_IS_REPORT, and the title string matches the one
			// InputScoreActivity compares to switch into all-score mode.
			InputScoreActivity.start(this,
			        getString(R.string.input_all_score_title), reportItem, true);
			break;
		case R.id.course_summary_layout:
			String courseSummaryHint = getString(R.string.course_summary_hint);

			// Passes the current text and images so the editor opens with the earlier content; its
			// result arrives in onActivityResult under code 100.
			EditTextActivity.startForResult(this, 100, getString(R.string.course_summary_title), 
					courseSummaryHint, summaryText, summaryImages, false);
			break;
		
		case R.id.homework_layout:
			EditTextActivity.startForResult(this, 101, getString(R.string.text_homework), 
					getString(R.string.report_homework_tip), homeworkText, homeworkImages, false);
			break;
		
		}
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_report);
        ButterKnife.bind(this);
        
        // The receiver is registered here and removed in onDestroy, which keeps registration and
        // removal paired.
        LocalBroadcastManager.getInstance(this).registerReceiver(scoreListReceiver, new IntentFilter("com.zennoza.teacher.action_score_list"));

        toolbar.setNavigationOnClickListener(new InputReportBackClickListener(this));
		
		toolbarTitle.setText(R.string.input_report_title);
		
		toolbarConfirm.setVisibility(View.VISIBLE);
		toolbarConfirm.setText(R.string.text_complete);
		toolbarConfirm.setOnClickListener(this);

		// All four rows share one item layout; each gets its title here, keeps its content view in
		// a field, and sends clicks to onClick.
		View itemView = findViewById(R.id.input_score_layout);
		TextView titleView = (TextView) itemView.findViewById(R.id.item_title);
		titleView.setText(R.string.text_input_score);
		inputScoreContent = (TextView) itemView.findViewById(R.id.item_content);
		itemView.setOnClickListener(this);
		
		itemView = findViewById(R.id.input_all_score_layout);
		titleView = (TextView) itemView.findViewById(R.id.item_title);
		titleView.setText(R.string.text_input_all_score);
		inputAllScoreContent = (TextView) itemView.findViewById(R.id.item_content);
		itemView.setOnClickListener(this);
		
		itemView = findViewById(R.id.course_summary_layout);
		titleView = (TextView) itemView.findViewById(R.id.item_title);
		titleView.setText(R.string.text_course_summary);
		courseSummaryContent = (TextView) itemView.findViewById(R.id.item_content);
		itemView.setOnClickListener(this);
		
		itemView = findViewById(R.id.homework_layout);
		titleView = (TextView) itemView.findViewById(R.id.item_title);
		titleView.setText(R.string.text_homework);
		homeworkContent = (TextView) itemView.findViewById(R.id.item_content);
		itemView.setOnClickListener(this);

		// Runs after the views exist; only reportItem, userInfo and the two pupil lists depend on
		// it.
		initPupilData();
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LocalBroadcastManager.getInstance(this).unregisterReceiver(scoreListReceiver);
	}
	
	 @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        
        // This local examName shadows the field; the field changes only inside the branch below.
        String examName = intent.getStringExtra("examName");
        AppLogger.debug("InputReportActivity--onNewIntent--intent=" + intent);
        AppLogger.debug("InputReportActivity--onNewIntent--examName=" + intent.getStringExtra("examName"));
        
		// With no "dates" extra nothing changes, even when an exam name is present.
		ArrayList<ReportPupilInfo> inputDates = (ArrayList) intent.getSerializableExtra("dates");
		if (inputDates != null) {
			// A non-empty exam name marks the list as exam scores: it replaces pupils and resets
			// examId to -1. Without a name, the list is taken as overall scores and replaces
			// editedPupils.
			if (!TextUtils.isEmpty(examName)) {
				this.examName = examName;
				this.pupils = inputDates;
				examId = -1;
				if (!pupils.isEmpty()) {
					inputScoreContent.setText(R.string.text_has_add);
				} else {
					inputScoreContent.setText("");
				}
			} else {
				this.editedPupils = inputDates;
				if (!editedPupils.isEmpty()) {
					inputAllScoreContent.setText(R.string.text_has_add);
				} else {
					inputAllScoreContent.setText("");
				}
			}
		}
	 }
}
