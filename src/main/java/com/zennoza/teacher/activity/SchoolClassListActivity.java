/*
 * Lists the classes of the current user's school so that a pupil can be added to one more class.
 * The pupil's id and the ids of the classes they already belong to are passed in. Requests go out
 * through sendRequest, and onRequestFinished folds each result into classList and the paging
 * fields, then hands an event code to a SchoolClassListHandler instead of touching views.
 * Pull-to-refresh restarts from page 1 with the search text as a filter, while loading more asks
 * for the next page only when the search box is empty. Tapping a class the pupil has not joined
 * opens a confirmation dialog whose positive button carries the row position.
 */
package com.zennoza.teacher.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zennoza.teacher.R;
import com.zennoza.teacher.adapter.ClassListAdapter2;
import com.zennoza.teacher.common.ClassInfo;
import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.UserInfo;
import com.zennoza.teacher.network.request.ClassListRequest;
import com.zennoza.teacher.network.request.PupilClassRequest;
import com.zennoza.teacher.network.request.ProtocolRequest;
import com.zennoza.teacher.utils.DialogUtils;
import com.zennoza.teacher.view.CustomAlertDialog;
import com.zennoza.teacher.view.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class SchoolClassListActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, SwipeRefreshLayout.OnLoadListener,
		SwipeRefreshLayout.OnRefreshListener {

	private TextView backView;
	private TextView titleView;
	private EditText searchEdit;
	SwipeRefreshLayout swipeRefreshLayout;
	ListView classListView;
	View emptyView;
	ClassListAdapter2 classAdapter;
	List<ClassInfo> classList = new ArrayList<ClassInfo>();
	private Dialog loadingDialog;
	/**
	 * Pupil to add to a class; 0 when the starting intent has no "pupilId" extra.
	 */
	int pupilId;
	/**
	 * Ids of classes the pupil is already in, read from the intent and checked before a join is
	 * offered.
	 */
	private List<Integer> classIdList;
	/**
	 * Next page to request; it starts at 1, and a success while it is still 1 replaces the list
	 * instead of appending to it.
	 */
	int pageIndex = 1;
	/**
	 * Number of classes in the latest successful response, 0 when it carried none.
	 */
	int resultCount = 0;
	String resultMessage;
	ClassInfo selectedClass;

	UserInfo userInfo;

	/**
	 * Both helpers receive this activity, so they can reach its fields and methods.
	 */
	private TextWatcher searchWatcher = new SchoolClassSearchWatcher(this);
	private Handler handler = new SchoolClassListHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_school_class_list);
		backView = (TextView) findViewById(R.id.btn_back);
		backView.setVisibility(View.VISIBLE);
		backView.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.txt_title);
		titleView.setVisibility(View.VISIBLE);
		titleView.setText("班级列表");

		searchEdit = (EditText) findViewById(R.id.et_search_class);
		searchEdit.addTextChangedListener(searchWatcher);

		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
		swipeRefreshLayout.setOnRefreshListener(this);
		swipeRefreshLayout.setOnLoadListener(this);
		swipeRefreshLayout.setMode(SwipeRefreshLayout.Mode.PULL_FROM_START);
		swipeRefreshLayout.setLoadWithoutScrollable(true);
		swipeRefreshLayout.setColorSchemeColors(
				android.R.color.holo_blue_bright,
				android.R.color.holo_green_light, R.color.app_color,
				android.R.color.holo_orange_light);

		emptyView = findViewById(R.id.empty_view);
		classListView = (ListView) findViewById(R.id.lsv_class_list);
		classListView.setOnItemClickListener(this);
		userInfo = getCurrentUser();// 获取用户信息

		Intent intent = getIntent();
		if (intent != null) {
			pupilId = intent.getIntExtra("pupilId", 0);
			// Unchecked cast: the extra is expected to be a serialized List of Integer.
			classIdList = (List<Integer>) intent.getSerializableExtra("classIdList");
		}

		// The adapter is built over classList itself, so changes made to that list reach the
		// adapter once it is notified.
		classAdapter = new ClassListAdapter2(this, classList);
		classListView.setAdapter(classAdapter);

		if (loadingDialog == null) {
			loadingDialog = DialogUtils.createLoadingDialog(SchoolClassListActivity.this);
			loadingDialog.show();
		}

		// The first load passes a null name, so no search filter is applied.
		sendRequest(new ClassListRequest(userInfo.schoolId, pupilId, null));
	}

	@Override
	public final void onRequestFinished(int requestId, ProtocolRequest request) {
		switch (requestId) {
		case Event.EVENT_GET_CLASS_LIST_BY_SCHOOL_ID_SUCCESS: {
			// Page 1 means a fresh load or a refresh, so old rows are dropped before the new ones
			// are added; later pages append.
			if (pageIndex == 1 && classList != null && classList.size() > 0) {
				classList.clear();
			}
			resultCount = 0;
			if (request instanceof ClassListRequest) {
				List<ClassInfo> sClassList = ((ClassListRequest) request)
						.getClassInfos();
				if (sClassList != null) {
					resultCount = sClassList.size();
				}
				if (sClassList != null && sClassList.size() > 0) {
					classList.addAll(sClassList);
				}
			}
			// The page counter moves on only when rows arrived. Example: after a first page of 20
			// classes pageIndex goes from 1 to 2, while a later empty reply leaves it at 2, so the
			// next load-more asks for page 2 again.
			if (resultCount > 0) {
				pageIndex++;
			}
			handler.sendEmptyMessage(Event.EVENT_GET_CLASS_LIST_BY_SCHOOL_ID_SUCCESS);
			break;
		}
		case Event.EVENT_GET_CLASS_LIST_IS_EMPTY: {
			if (classList != null && !classList.isEmpty()) {
				classList.clear();
			}
			handler.sendEmptyMessage(Event.EVENT_GET_CLASS_LIST_IS_EMPTY);
			break;
		}
		case Event.EVENT_GET_CLASS_LIST_BY_SCHOOL_ID_FAILD: {
			handler.sendEmptyMessage(Event.EVENT_GET_CLASS_LIST_BY_SCHOOL_ID_FAILD);
			break;
		}
		// The error text is stored in resultMessage before the code is forwarded, so it is already
		// set when the handler message is queued.
		case 256: {
			if (request instanceof PupilClassRequest) {
				resultMessage = ((PupilClassRequest) request).getErrorMessage();
			}
			handler.sendEmptyMessage(256);
			break;
		}
		case 255: {
			handler.sendEmptyMessage(255);
			break;
		}
		default:
			break;
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		int classId = classList.get(position).classId;
		// classId is boxed to Integer here, so List.contains matches by value.
		if (classIdList.contains(classId)) {
			showToast("学生已在该班级中");
		} else {
			new CustomAlertDialog.Builder(this)
					.setTitle("提醒").setMessage("是否将同学加入此班")
					.setPositiveButton("是", new ClassDeleteConfirmListener(this, position))
					.setNegativeButton("否", new DismissDialogListener7(this))
					.create().show();
		}
	}

	// 将学生加入所选班级
	void joinClass(int position) {
		// Stores the chosen class in a field, then sends its id as a string together with the
		// pupil id.
		selectedClass = classList.get(position);
		sendRequest(new PupilClassRequest(pupilId, String.valueOf(selectedClass.classId)));
	}

	@Override
	public final void onRefresh() {
		String name = searchEdit.getText().toString().trim();
		// Resetting to 1 makes the next success clear classList before the filtered rows are
		// added.
		pageIndex = 1;
		resultCount = 0;
		sendRequest(new ClassListRequest(userInfo.schoolId, pupilId, name));
	}

	@Override
	public final void onLoadMore2() {
		String name = searchEdit.getText().toString().trim();
		// With search text present, paging is skipped, so a filtered list holds only the rows of
		// its one refresh request.
		if (TextUtils.isEmpty(name)) {
			swipeRefreshLayout.setLoading(true);
			// This request carries only the school id and the page number, not pupilId or a name.
			ClassListRequest request = new ClassListRequest(userInfo.schoolId);
			request.setPageNum(pageIndex);
			sendRequest(request);
		}
	}

	public final void dismissLoading() {
		// Clearing the field after dismissal makes further calls do nothing.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}
}
