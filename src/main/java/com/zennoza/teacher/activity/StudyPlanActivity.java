/*
 * Lists study plans for the current user and lets the user narrow them by keyword and open one in
 * StudyPlanDetailActivity. onCreate sends one request: by userId with use type 0 for a teacher,
 * otherwise by schoolId with use type 1. onRequestFinished copies a non-empty result into allPlans
 * and forwards each outcome to StudyPlanHandler as a message with the same event code. filterPlans
 * rebuilds planList from allPlans, and loadNextPage copies plans from planList into planSubList in
 * steps of ten, tracked by pageIndex.
 */
package com.zennoza.teacher.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zennoza.teacher.R;
import com.zennoza.teacher.adapter.StudyPlanAdapter;
import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.StudyPlanInfo;
import com.zennoza.teacher.common.UserInfo;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.network.request.ProtocolRequest;
import com.zennoza.teacher.network.request.StudyPlanByUseTypeRequest;
import com.zennoza.teacher.utils.DialogUtils;
import com.zennoza.teacher.view.CustomSearchEditText;
import com.zennoza.teacher.view.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 学习单列表
 */
public class StudyPlanActivity extends BaseActivity implements AdapterView.OnItemClickListener, SwipeRefreshLayout.OnLoadListener {

	private TextView titleView;

	private TextView backButton;

	private SwipeRefreshLayout refreshLayout;

	ListView listView;

	StudyPlanAdapter adapter;

	private UserInfo userInfo;

	private CustomSearchEditText searchEditText;

	Dialog progressDialog;
	
	View emptyView;

	/**
	 * Holds the plans the user can open; onItemClick indexes it by list position, and filterPlans
	 * replaces its contents in place.
	 */
	private List<StudyPlanInfo> planList = new ArrayList<StudyPlanInfo>();
	/**
	 * The last non-empty result, unfiltered; each filter starts again from it, so a shorter
	 * keyword brings back matches that a longer one dropped.
	 */
	private List<StudyPlanInfo> allPlans = new ArrayList<StudyPlanInfo>();
	/**
	 * Reused buffer that filterPlans clears before each match pass.
	 */
	private List<StudyPlanInfo> filteredPlans = new ArrayList<StudyPlanInfo>();
	
	/**
	 * Index in planList of the next plan loadNextPage will copy.
	 */
	int pageIndex = 0;
	/**
	 * The handler receives this activity, so it can reach the activity's state when it processes
	 * the forwarded event codes.
	 */
	private Handler resultHandler = new StudyPlanHandler(this);

	private TextWatcher textWatcher = new StudyPlanSearchWatcher(this);

	// 用来分页带出的数据
	List<StudyPlanInfo> planSubList = new ArrayList<StudyPlanInfo>();

	/** The progress dialog is gone: a later load may show a new one. */
	static void onProgressDismissed(StudyPlanActivity activity) {
		activity.progressDialog = null;
	}

	/** The shown pages are dropped: paging starts again at the first plan. */
	static void onPlansCleared(StudyPlanActivity activity) {
		activity.pageIndex = 0;
	}

	/** 分页读取数据 **/
	final void loadNextPage() {// 检索学习单分页
		// size stays 0 when planList is null, so nothing is copied.
		int size = 0;
		if (planList != null) {
			size = planList.size();
		}

		if (size > 0) {
			// Ten steps per call, and pageIndex advances only while it is inside planList; with 23
			// plans, three calls copy 10, 10 and 3, and later calls copy nothing. planSubList is
			// never cleared here.
			for (int i = 0; i < 10; i++) {
				if (pageIndex <= size - 1) {
					planSubList.add(planList.get(pageIndex++));
				}
			}
		}
	}

	@Override
	public final void onRequestFinished(int requestCode, ProtocolRequest request) {

		switch (requestCode) {
		case Event.EVENT_GET_STUDY_PLAN_BY_USER_TYPE_SUCCESS:
			if (request instanceof StudyPlanByUseTypeRequest) {
				// planList is replaced only when the request has the expected type; otherwise the
				// current list stays.
				planList = ((StudyPlanByUseTypeRequest) request).getStudyPlans();
			}
			// A null or empty result leaves allPlans unchanged, but the success message is still
			// sent.
			if (planList != null && planList.size() > 0) {
				allPlans.clear();
				allPlans.addAll(planList);
			}

			// Views are updated through handler messages, which reuse the request codes 234 and
			// 235.
			resultHandler.sendEmptyMessage(Event.EVENT_GET_STUDY_PLAN_BY_USER_TYPE_SUCCESS);
			break;
		case Event.EVENT_GET_STUDY_PLAN_BY_USER_TYPE_FAILD:
			// Failures are forwarded as a handler message, the same way successes are.
			resultHandler.sendEmptyMessage(Event.EVENT_GET_STUDY_PLAN_BY_USER_TYPE_FAILD);
			break;
		default:
			break;
		}

	}

	/**
	 * @param keyword
	 *            关键字
	 */
	protected final void filterPlans(String keyword) {// 检索学习单
		// No user means no request was sent, so filtering does nothing.
		if (userInfo == null) {
			return;
		}

		// An empty keyword restores the full list from allPlans.
		if (TextUtils.isEmpty(keyword)) {
			if (planList != null) {
				planList.clear();
				planList.addAll(allPlans);
				resultHandler.sendEmptyMessage(Event.EVENT_GET_STUDY_PLAN_BY_USER_TYPE_SUCCESS);
			}
		} else {
			// With no stored plans, a non-empty keyword leaves planList unchanged and sends no
			// message.
			if (allPlans.size() > 0) {
				filteredPlans.clear();
				StudyPlanInfo info;
				for (int i = 0; i < allPlans.size(); i++) {
					info = allPlans.get(i);
					// The match is a case-sensitive substring test on the title, subject name or
					// remark; for example, keyword "unit" matches a remark "unit 3" but not "Unit
					// 3".
					if (info.spTitle.contains(keyword) || info.subjectName.contains(keyword) || info.remark.contains(keyword)) {
						filteredPlans.add(info);
					}
				}
				// When nothing matches, planList and the screen become empty.
				if (planList != null) {
					planList.clear();
					planList.addAll(filteredPlans);
					resultHandler.sendEmptyMessage(Event.EVENT_GET_STUDY_PLAN_BY_USER_TYPE_SUCCESS);
				}
			}
		}
	}

	@Override
	public final void onLoadMore2() {
		// loadNextPage runs synchronously, so the loading state is set and cleared within this one
		// call.
		refreshLayout.setLoading(true);
		loadNextPage();
		adapter.notifyDataSetChanged();
		refreshLayout.setLoading(false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
			// The keyboard is hidden through the search field's window token before the activity
			// finishes.
			imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0); // 强制隐藏键盘

			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.study_plan_activity);

		titleView = (TextView) findViewById(R.id.txt_title);
		titleView.setVisibility(View.VISIBLE);
		titleView.setText(R.string.study_plan_title);

		backButton = (TextView) findViewById(R.id.btn_back);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);

		searchEditText = (CustomSearchEditText) findViewById(R.id.et_search_by_keyword);
		searchEditText.setTextWatcher(textWatcher);

		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
		refreshLayout.setColorSchemeColors(R.color.holo_blue_bright, R.color.holo_green_light, R.color.app_color, R.color.holo_orange_light);
		refreshLayout.setOnLoadListener(this);
		// Loading is triggered by pulling at the end of the list, which reaches onLoadMore2
		// through the listener registered above.
		refreshLayout.setMode(SwipeRefreshLayout.Mode.PULL_FROM_END);
		refreshLayout.setLoadWithoutScrollable(true);

		listView = (ListView) findViewById(R.id.lv_study_plan_list);
		listView.setOnItemClickListener(this);

		emptyView = findViewById(R.id.empty_view_layout);
		
		userInfo = getCurrentUser();
		if (null != userInfo) {
			StudyPlanByUseTypeRequest request;
			// The constant is compared first, so a null userType falls through to the school
			// request.
			if ("teacher".equals(userInfo.userType)) {
				request = new StudyPlanByUseTypeRequest(userInfo.userId);
				request.setUseType(0);
			} else {
				request = new StudyPlanByUseTypeRequest(userInfo.schoolId);
				request.setUseType(1);
			}
			sendRequest(request);

			// 显示progressbar
			progressDialog = DialogUtils.createLoadingDialog(this);
			progressDialog.show();

		}

		// The adapter gets planList while it is still the initial empty list.
		adapter = new StudyPlanAdapter(this, planList);
		listView.setAdapter(adapter);
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View v, int position, long id) {

		AppLogger.debug("--StudyPlanActivity--onItemClick--position=" + position);
		AppLogger.debug("--StudyPlanActivity--onItemClick-aa-mDatas=" + planList);

		Intent intent = new Intent(StudyPlanActivity.this, StudyPlanDetailActivity.class);

		AppLogger.debug("--StudyPlanActivity--onItemClick-pp-position=" + planList.get(position));

		// position indexes planList, so the rows must follow planList's order; the chosen plan
		// goes to the detail screen as the "studyPlan" extra.
		intent.putExtra("studyPlan", planList.get(position));

		AppLogger.debug("--StudyPlanActivity--onItemClick-ww-position=" + position);
		startActivity(intent);

	}

}
