/*
 * Shows one class's score reports as a paged list, with pull-to-refresh and load-more. newInstance
 * stores the subject, class id and showType as arguments. onActivityCreated reads them back, wires
 * the swipe layout and the adapter, and calls loadData. loadData picks one of two list endpoints
 * by whether subject is zero, and hands the fragment to a parser and an observer for the result. A
 * tap on a row opens a rank, score-list or student-list screen, chosen by subject and showType.
 */
package com.zennoza.teacher.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zennoza.teacher.R;
import com.zennoza.teacher.activity.ExamScoreRankActivity;
import com.zennoza.teacher.activity.InputScoreActivity;
import com.zennoza.teacher.activity.ReportStudentListActivity;
import com.zennoza.teacher.activity.ScoreListActivity;
import com.zennoza.teacher.adapter.AnalysisReportListAdapter;
import com.zennoza.teacher.api.ApiClient;
import com.zennoza.teacher.common.ReportScoreInfo;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.net.NetworkUtils;
import com.zennoza.teacher.view.SwipeRefreshLayout;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class AnalysisReportScoreFragment extends BaseFragment implements View.OnClickListener,
		AdapterView.OnItemClickListener, SwipeRefreshLayout.OnLoadListener, SwipeRefreshLayout.OnRefreshListener {
	@BindView(R.id.listview) ListView listview;
	@BindView(R.id.input_new_score) View inputNewScore;
	@BindView(R.id.swipe_refresh_layout) SwipeRefreshLayout swipeRefreshLayout;
	@BindView(R.id.empty_view_layout) View emptyView;

	private int subject;
	/**
	 * The adapter is built on this same list object, so whatever is put into it shows once the
	 * adapter is notified.
	 */
	List<ReportScoreInfo> reportList = new ArrayList<>();
	/**
	 * The -1 is only the value until onActivityCreated overwrites it from the arguments; loadData
	 * and onClick refuse to go on while it is below zero.
	 */
	private int classId = -1;
	AnalysisReportListAdapter adapter;
	
	/**
	 * One-based page number that both list endpoints receive; onRefresh puts it back to 1.
	 */
	int page = 1;
	/**
	 * While true, onLoadMore2 only shows a toast and stops the spinners; onRefresh clears it.
	 */
	boolean noMoreData = false;
	/**
	 * Created with no Looper argument, so it posts to the thread that constructs the fragment.
	 */
	private Handler handler = new Handler();
	private int showType;
	Unbinder unbinder;
	/**
	 * Disposed in onDestroyView if it is still active.
	 */
	Disposable disposable;
	
	public static AnalysisReportScoreFragment newInstance(int subject, int classId, int showType) {
		Bundle bundle = new Bundle();
		// The subject goes under Intent.EXTRA_SUBJECT, and the other two go under plain keys;
		// onActivityCreated reads all three back under the same keys.
		bundle.putInt(Intent.EXTRA_SUBJECT, subject);
		bundle.putInt("classId", classId);
		bundle.putInt("showType", showType);
		AnalysisReportScoreFragment fragment = new AnalysisReportScoreFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		swipeRefreshLayout.setOnRefreshListener(this);
		swipeRefreshLayout.setOnLoadListener(this);
		swipeRefreshLayout.setLoadWithoutScrollable(true);
		swipeRefreshLayout.setColorSchemeColors(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
				R.color.app_color, android.R.color.holo_orange_light);
		listview.setOnItemClickListener(this);
		inputNewScore.setOnClickListener(this);
		// The adapter and list are attached before the arguments are read, so the list exists even
		// when loadData bails out early.
		adapter = new AnalysisReportListAdapter(getActivity(), reportList);
		listview.setAdapter(adapter);
		Bundle extras = getArguments();
		subject = extras.getInt(Intent.EXTRA_SUBJECT);
		classId = extras.getInt("classId");
		showType = extras.getInt("showType");
		// Only showType 4 or 5 shows the new-score button; onItemClick sends the same two values
		// to the rank screen.
		if (showType == 4 || showType == 5) {
			this.inputNewScore.setVisibility(View.VISIBLE);
		}else {
			this.inputNewScore.setVisibility(View.GONE);
		}
		AppLogger.debug("initDate classId=" + classId);
		loadData();
	}

	/**
	 * Each early exit clears both the loading and refreshing indicators, so the spinner never
	 * hangs after a refused load.
	 */
	final void loadData() {
		if (classId < 0) {
			this.showToast(getString(R.string.something_wrong));
			swipeRefreshLayout.setLoading(false);
			swipeRefreshLayout.setRefreshing(false);
			return;
		}
		
		if (!NetworkUtils.isNetworkAvailable(getActivity())) {
			showToast(getString(R.string.no_network));
			swipeRefreshLayout.setLoading(false);
			swipeRefreshLayout.setRefreshing(false);
			return;
		}
		
		// Subject 0 asks for the exam list of this class at the current page; any other subject
		// asks for the report records instead.
		if (subject == 0) {
			ApiClient.getInstance().getExamList(classId, page)
					.map(new ReportScoreParser(AnalysisReportScoreFragment.this))
					.subscribe(
							new ReportScoreCompleteObserver(AnalysisReportScoreFragment.this));
		} else {
			ApiClient.getInstance().getReportsRecordList(classId, page)
					.map(new ReportScoreDataParser(this))
					.subscribe(new ReportScoreErrorObserver(AnalysisReportScoreFragment.this));
		}
	}

	@Override
	public final void onRefresh() {
		// Starting again from page 1 and clearing noMoreData lets load-more work again after the
		// list was exhausted.
		page = 1;
		noMoreData = false;
		loadData();
	}

	@Override
	public final void onLoadMore2() {
		if (noMoreData) {
			showToast(getString(R.string.text_no_data_to_load));
			swipeRefreshLayout.setLoading(false);
			swipeRefreshLayout.setRefreshing(false);
			return;
		}
		// The reload is posted to the handler rather than run inline from the swipe callback.
		handler.post(new ReportScoreReloadTask(AnalysisReportScoreFragment.this));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		AppLogger.debug("--------------------resultCode=" + resultCode);
		AppLogger.debug("--------------------requestCode=" + requestCode);
		if (resultCode == Activity.RESULT_OK) { 
			switch (requestCode) {
			// Request code 100 matches the one passed to startActivityForResult in onClick; page
			// is not reset here, so the current page is fetched again.
			case 100:
				loadData();
				break;

			default:
				break;
			}
		} 
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.input_new_score:
			AppLogger.debug("------classId=" + classId);
			if (classId < 0) {
				showToast(getString(R.string.something_wrong));
				return;
			}
			Intent intentScore = new Intent();
			intentScore.setClass(getActivity(), InputScoreActivity.class);
			intentScore.putExtra("classId", classId);
			// Marks the input screen as opened from this report list.
			intentScore.putExtra("isUsedToSendReport", true);
			startActivityForResult(intentScore, 100);
			break;
		
		default:
			break;
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_report_category, container, false);
		unbinder = ButterKnife.bind(this, view);
		return view;
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		unbinder.unbind();
		if (disposable != null && !disposable.isDisposed()) {
			disposable.dispose();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The row is cast to ExamDataBean for both subject branches; a null row only shows a
		// toast.
		ReportScoreInfo.ExamDataBean info = (ReportScoreInfo.ExamDataBean) adapter.getItem(position);
		if (info == null) {
			showToast(getString(R.string.get_data_failed));
		} else {
			AppLogger.debug("AnalysisReportScoreFragment--showType=" + showType + ",index=" + subject);
			if (subject == 0) {
				switch (showType) {
				case 4:
					ExamScoreRankActivity.startForResult(getActivity(), info.getExamName(), info.getExamId());
					break;
				case 5:
					ExamScoreRankActivity.startForResult(getActivity(), info.getExamName(), info.getExamId());
					break;
				default:
					ScoreListActivity.start(getActivity(), info.getExamName(), info.getExamId(), info.getTeacherId());
					break;
				}
			} else {
				String reportId = info.getReportId();
				AppLogger.debug("reportId=" + reportId);
				// A row with an empty report id is ignored without any message.
				if (!TextUtils.isEmpty(reportId)) {
					ReportStudentListActivity.start(getActivity(), reportId, info.getTempTime());
				}
			}
		}
	}

}
