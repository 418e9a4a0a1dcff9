/*
 * Splits a class's exam results into three score bands and shows each band's pupils as a grid of
 * headers, with one editable remark per band. On confirm it copies each band's remark onto that
 * band's pupils. Callers open it through start, which packs the class id, exam name, pupil list
 * and two flags into the intent that onCreate reads back, so the keys must match in both places.
 * onCreate sorts the pupils and fills topGroup, midGroup and lowGroup, which saveRemarks and
 * onClick then rely on. Confirm either hands the remarked list to InputReportActivity or submits
 * it through ApiClient.saveResults.
 */
package com.zennoza.teacher.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennoza.teacher.R;
import com.zennoza.teacher.adapter.StudentHeaderAdapter;
import com.zennoza.teacher.api.ApiClient;
import com.zennoza.teacher.common.ReportPupilInfo;
import com.zennoza.teacher.common.StudentBean;
import com.zennoza.teacher.common.UserInfo;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.net.NetworkUtils;
import com.zennoza.teacher.network.request.ProtocolRequest;
import com.vallavo.team.ui.TeamInfoGridView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

public class AddRemarkActivity extends BaseActivity {

	private UserInfo userInfo;
	private int classId;
	private String examName;

	@BindView(R.id.gridview_a)
	TeamInfoGridView gridviewA;
	@BindView(R.id.edit_text_a)
	EditText editTextA;
	@BindView(R.id.gridview_b)
	TeamInfoGridView gridviewB;
	@BindView(R.id.edit_text_b)
	EditText editTextB;
	@BindView(R.id.gridview_c)
	TeamInfoGridView gridviewC;
	@BindView(R.id.edit_text_c)
	EditText editTextC;
	/**
	 * Pupils passed in by the caller. onCreate sorts them in place by descending score, and
	 * saveRemarks writes remarks into these same objects before the list is forwarded or
	 * submitted.
	 */
	private ArrayList<ReportPupilInfo> reportList;
	/**
	 * The three band lists hold references to reportList's entries. They are created only when
	 * reportList is non-empty and stay null otherwise.
	 */
	private List<ReportPupilInfo> topGroup;
	private List<ReportPupilInfo> midGroup;
	private List<ReportPupilInfo> lowGroup;
	/**
	 * When true, confirm opens InputReportActivity with the remarked list instead of saving to the
	 * server.
	 */
	private boolean isReport;
	/**
	 * When true, the three remark boxes start prefilled with the overall-score band texts.
	 */
	private boolean isAllScore;

	@BindView(R.id.toolbar_title)
	TextView toolbarTitle;
	@BindView(R.id.toolbar_confirm)
	TextView toolbarConfirm;
	@BindView(R.id.toolbar)
	Toolbar toolbar;

	/**
	 * Orders pupils from highest to lowest score by comparing the second argument against the
	 * first.
	 */
	private final class ScoreDescComparator implements Comparator{

		@Override
		public final int compare(Object lhs, Object rhs) {
			final ReportPupilInfo firstPupil = (ReportPupilInfo) lhs;
			final ReportPupilInfo secondPupil = (ReportPupilInfo) rhs;
			return Double.compare(secondPupil.getScore(), firstPupil.getScore());
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_remark);
		ButterKnife.bind(this);
		toolbar.setNavigationOnClickListener(new AddRemarkCloseListener(this));
		toolbarTitle.setText(R.string.add_remark_title);
		toolbarConfirm.setVisibility(View.VISIBLE);
		toolbarConfirm.setText(getString(R.string.text_complete));
		toolbarConfirm.setOnClickListener(this);
		userInfo = getCurrentUser();
		Intent intent = getIntent();
		isReport = intent.getBooleanExtra("extra_is_eport", false);
		isAllScore = intent.getBooleanExtra("extra_is_all_score", false);
		classId = intent.getIntExtra("classId", -1);
		examName = intent.getStringExtra("examName");
		// The cast assumes the caller stored an ArrayList of ReportPupilInfo under "dates", as
		// start does.
		reportList = (ArrayList<ReportPupilInfo>) intent
				.getSerializableExtra("dates");
		if(isAllScore){
			editTextA.setText(R.string.text_overall_score_80_100);
			editTextB.setText(R.string.text_overall_score_60_79);
			editTextC.setText(R.string.text_overall_score_0_59);
		}
		if(reportList != null && !reportList.isEmpty()){
			topGroup = new ArrayList<>();
			midGroup = new ArrayList<>();
			lowGroup = new ArrayList<>();
			// Band sizes are derived from how many distinct scores exist, not from how many pupils
			// there are.
			HashSet<Float> uniqueSet = new HashSet();
			for(ReportPupilInfo info : reportList){
				uniqueSet.add(info.getScore());
			}
			// Top fifth of the distinct scores, then the next three fifths, the rest last;
			// pupils with equal scores are kept in the same group
			int countA = (int) Math.ceil(1f * uniqueSet.size() / 5);
			// countA starts as the number of top-band slots, and countB as the number of
			// middle-band slots on its own rather than a running total. For example, 4 distinct
			// scores give countA = ceil(0.8) = 1 and countB = round(2.4) = 2.
			int countB = Math.round(1f * uniqueSet.size() * 3 / 5);
			AppLogger.debug("AddRemarkActivity--countA=" + countA);
			AppLogger.debug("AddRemarkActivity--countB=" + countB);
			// Sorting must come before the loop, because tie detection only compares each pupil
			// with the last one added to a band.
			Collections.sort(reportList,
					new ScoreDescComparator());
			for (int index = 0; index < reportList.size(); index++) {
				ReportPupilInfo info = reportList.get(index);
				AppLogger.debug("AddRemarkActivity---getPupilName=" + info.getPupilName()
						+ ",getScore=" + info.getScore());
				// A pupil within 0.001 of the last top-band pupil gets an extra top slot, so ties
				// never split across the boundary; the middle band works the same way below. Trace
				// with scores 95, 90, 90, 80, 70: 95 fills the single top slot and the first 90
				// goes to the middle band. The second 90 ties, raising countB to 3, so 80 takes
				// that extra slot and 70 falls to the low band.
				if(!topGroup.isEmpty()
						&& Math.abs(topGroup.get(topGroup.size() - 1).getScore() - info.getScore()) < 0.001){
					countA++;
				}
				if(!midGroup.isEmpty()
						&& Math.abs(midGroup.get(midGroup.size() - 1).getScore() - info.getScore()) < 0.001){
					countB++;
				}
				if(topGroup.size() < countA) {
					topGroup.add(info);
				} else if(midGroup.size() < countB) {
					midGroup.add(info);
				} else {
					lowGroup.add(info);
				}
			}
			// Each band is converted to StudentBean rows carrying only name, id and header picture
			// for the grid adapters.
			List<StudentBean> mTopStudentList = new ArrayList<>();
			for(ReportPupilInfo info : topGroup){
				StudentBean bean = new StudentBean();
				bean.setPupilName(info.getPupilName());
				bean.setPupilId(info.getPupilId());
				bean.setPupilHeaderPic(info.getPupilHeaderPic());
				mTopStudentList.add(bean);
			}
			List<StudentBean> mMidStudentList = new ArrayList<>();
			for(ReportPupilInfo info : midGroup){
				StudentBean bean = new StudentBean();
				bean.setPupilName(info.getPupilName());
				bean.setPupilId(info.getPupilId());
				bean.setPupilHeaderPic(info.getPupilHeaderPic());
				mMidStudentList.add(bean);
			}
			List<StudentBean> mLowStudentList = new ArrayList<>();
			for(ReportPupilInfo info : lowGroup){
				StudentBean bean = new StudentBean();
				bean.setPupilName(info.getPupilName());
				bean.setPupilId(info.getPupilId());
				bean.setPupilHeaderPic(info.getPupilHeaderPic());
				mLowStudentList.add(bean);
			}
			StudentHeaderAdapter topAdapter = new StudentHeaderAdapter(mTopStudentList);
			StudentHeaderAdapter midAdapter = new StudentHeaderAdapter(mMidStudentList);
			StudentHeaderAdapter lowAdapter = new StudentHeaderAdapter(mLowStudentList);
			gridviewA.setAdapter(topAdapter);
			gridviewB.setAdapter(midAdapter);
			gridviewC.setAdapter(lowAdapter);
		}
	}

	@Override
	public final void onRequestFinished(int requestId, ProtocolRequest request) {
	}

	/**
	 * Starts with request code 666. The extra keys used here must stay identical to those read in
	 * onCreate.
	 */
	public static void start(Activity activity, int classId, String examName,
							 ArrayList<ReportPupilInfo> reportList, boolean isReport, boolean isAllScore) {
		Intent intent = new Intent(activity, AddRemarkActivity.class);
		intent.putExtra("classId", classId);
		intent.putExtra("examName", examName);
		intent.putExtra("dates", reportList);
		intent.putExtra("extra_is_eport", isReport);
		intent.putExtra("extra_is_all_score", isAllScore);
		activity.startActivityForResult(intent, 666);
	}

	/**
	 * Every pupil in a band gets that band's trimmed text, so an empty box gives an empty remark.
	 * This must only run after onCreate has built the three groups.
	 */
	private void saveRemarks() {
		for(ReportPupilInfo info : topGroup){
			info.setRemark(editTextA.getText().toString().trim());
		}
		for(ReportPupilInfo info : midGroup){
			info.setRemark(editTextB.getText().toString().trim());
		}
		for(ReportPupilInfo info : lowGroup){
			info.setRemark(editTextC.getText().toString().trim());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.toolbar_confirm:
			AppLogger.debug("isInputReport=" + isReport);
			// This guard also ensures the groups exist before saveRemarks touches them, since they
			// are only built for a non-empty reportList.
			if(userInfo == null || reportList == null || reportList.isEmpty()){
				showToast(getString(R.string.something_wrong));
				return;
			}
			saveRemarks();
			AppLogger.debug("AddRemarkActivity--isInputReport=" + isReport);
			// Remarks are written before either branch, so both the forwarded list and the
			// submitted list carry them.
			if (isReport) {
				Intent intent = new Intent(this,
						InputReportActivity.class);
				// With CLEAR_TOP, an InputReportActivity already in the task is brought forward
				// with the activities above it closed. The list travels under the same "dates"
				// key.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("dates", reportList);
				intent.putExtra("examName", examName);
				startActivity(intent);
			}else {
				// The network check applies only to the server save. The loading indicator is
				// shown before subscribing, and the outcome is handled by AddRemarkSubmitObserver.
				if(!NetworkUtils.isNetworkAvailable(this)){
					showToast(getString(R.string.no_network));
					return;
				}
				showLoading(true);
				ApiClient.getInstance().saveResults(
						userInfo.userId, classId, examName, reportList)
						.subscribe(new AddRemarkSubmitObserver(this));
			}
			break;
		default:
			break;
		}
	}

}
