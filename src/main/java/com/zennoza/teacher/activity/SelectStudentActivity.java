/*
 * Lets the user pick students, grouped by class in an expandable list, and returns them to the
 * caller. The "addOrEdit" extra chooses the mode: "editClass" requests the students of each class
 * passed in, while "getAllStuByCls" and "get_one_class_students" load pages of classes with a
 * loading dialog and seed the adapter with preselected students. Replies arrive in
 * onRequestFinished, which appends each page's classes to classList, fills a class's stuList as
 * its student reply comes in, and counts those replies so the handler is told once a whole page is
 * done. Pull-to-refresh restarts at page 1 and load-more asks for the current page again after the
 * last one completed.
 */
package com.zennoza.teacher.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.zennoza.teacher.R;
import com.zennoza.teacher.adapter.StudentExpandableAdapter;
import com.zennoza.teacher.common.ClassInfo;
import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.StudentInfo;
import com.zennoza.teacher.common.UserInfo;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.network.request.ClassListRequest;
import com.zennoza.teacher.network.request.ClassStudentListRequest;
import com.zennoza.teacher.network.request.GetAllClassInfoRequest;
import com.zennoza.teacher.network.request.ProtocolRequest;
import com.zennoza.teacher.utils.DialogUtils;
import com.zennoza.teacher.view.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class SelectStudentActivity extends BaseActivity implements SwipeRefreshLayout.OnLoadListener, SwipeRefreshLayout.OnRefreshListener {

	private TextView backButton;
	private TextView titleView;
	private TextView confirmButton;
	
	ExpandableListView stuListView;
	SwipeRefreshLayout swipeRefreshLayout;
	
	/**
	 * Kept as an ArrayList so it can be put into the result Intent as a Serializable extra.
	 */
	private ArrayList<StudentInfo> checkedStudents = new ArrayList<StudentInfo>();

	List<ClassInfo> classList = new ArrayList<ClassInfo>();
	
	StudentExpandableAdapter studentAdapter;
	/**
	 * Students preselected by the caller; only the two loading modes read it from the Intent,
	 * otherwise it stays null.
	 */
	private List<StudentInfo> selectedStudents;
	
	private String mode;
	
	private UserInfo userInfo;
	
	/**
	 * One-based page to request next; it only advances when every class of the current page has
	 * reported its students.
	 */
	int page = 1;
	/**
	 * Classes of the most recently received page; its size is the number of per-class student
	 * replies expected before the page counts as complete.
	 */
	List<ClassInfo> tempClassList = new ArrayList<ClassInfo>();
	
	Dialog loadingDialog;

	/**
	 * Clears the field whenever a dialog is held, so showLoadingDialog can create a fresh
	 * dialog next time.
	 */
	static void dismissLoadingDialog(SelectStudentActivity activity) {
		if (activity.loadingDialog != null) {
			activity.loadingDialog.dismiss();
			activity.loadingDialog = null;
		}
	}

	/**
	 * Creates a dialog only when none is held, so repeated refresh or load-more calls do not stack
	 * dialogs.
	 */
	private void showLoadingDialog() {
		if (loadingDialog == null) {
			loadingDialog = DialogUtils.createLoadingDialog(this);
			loadingDialog.show();
		}
	}
	
	private Handler handler = new StudentHandler(this);
	
	/**
	 * Number of per-class student replies, success or failure, received for the current page;
	 * reset on refresh, load-more and each new class page.
	 */
	private int count = 0;
	/**
	 * Requires userInfo to be set. Teachers get classes by their user id in active mode, and any
	 * other user type gets them by school id; both requests carry the current page.
	 */
	private void loadStudents() {
		
		if ("teacher".equals(userInfo.userType)) {
			
			GetAllClassInfoRequest req = new GetAllClassInfoRequest(userInfo.userId);
			req.setActiveMode();
			req.setPageNum(page);
			sendRequest(req);
		} else {
			
			ClassListRequest req = new ClassListRequest(userInfo.schoolId);
			req.setPageNum(page);
			sendRequest(req);
		}
		
	}

	@Override
	public final void onRefresh() {
		
		swipeRefreshLayout.setRefreshing(true);
		showLoadingDialog();
		// Starting over from page 1 with an empty classList means the first reply replaces what
		// was shown instead of appending to it.
		page = 1;
		count = 0;
		
		if (classList != null && classList.size() > 0) {
			classList.clear();
		}
		tempClassList.clear();

		if (tempClassList.size() > 0) {
			selectedStudents.clear(); 
		}
		loadStudents();
	}
	
	@Override
	public final void onRequestFinished(int requestType, ProtocolRequest request) {
		switch (requestType) {
		case Event.EVENT_GET_ALL_CLASS_INFO_SUCCEESS:
			
			// A new page of classes has arrived, so counting of student replies starts again.
			count = 0;
			if (request instanceof GetAllClassInfoRequest) {
				
				tempClassList = ((GetAllClassInfoRequest)request).getClassList();
				if (tempClassList.size() > 0) {
					classList.addAll(tempClassList);
				}
			}
			handler.sendEmptyMessage(Event.EVENT_GET_ALL_CLASS_INFO_SUCCEESS);
			break;
		// Both failure events collapse into one handler message, so the handler treats the teacher
		// and school paths alike.
		case Event.EVENT_GET_ALL_CLASS_INFO_FAILD:
		case Event.EVENT_GET_CLASS_LIST_BY_SCHOOL_ID_FAILD:
			handler.sendEmptyMessage(Event.EVENT_GET_ALL_CLASS_INFO_FAILD);
			break;
		case Event.EVENT_GET_CLASS_LIST_BY_SCHOOL_ID_SUCCESS:
			
			count = 0;
			// The cast relies on this event coming only from a ClassListRequest; a null list
			// becomes empty so the later size checks cannot fail.
			tempClassList = ((ClassListRequest)request).getClassInfos();
			if (tempClassList == null) {
				tempClassList = new ArrayList<ClassInfo>();
			}
			if (tempClassList != null && tempClassList.size() > 0) {
				classList.addAll(tempClassList);
			}
			// Reported with the same success code as the teacher path so the handler has one case
			// for both.
			handler.sendEmptyMessage(Event.EVENT_GET_ALL_CLASS_INFO_SUCCEESS);
			break;
		case Event.EVENT_GET_ONE_CLASS_STU_SUCCESS:
			
			// For a page of 3 classes, the third reply makes count 3, equal to tempClassList's
			// size, so page goes from 1 to 2 and the handler gets one completion message.
			count ++;
			ClassStudentListRequest studentListRequest = (ClassStudentListRequest) request;
			
			int classid = studentListRequest.getClassId();
			// Students go to the first class with a matching classId; a reply for an unknown class
			// is still counted but stored nowhere.
			for (int i=0; i<classList.size(); i++) {
				
				if (classid == classList.get(i).classId) {
					classList.get(i).stuList = studentListRequest.getStudentsByClass(classid);
					break;
				}
			}
			AppLogger.debug("--------count = " + count);
			AppLogger.debug("--------mTempClsList = " + tempClassList.size());
			if (count == tempClassList.size()) {
				
				page ++;
				handler.sendEmptyMessage(Event.EVENT_GET_ONE_CLASS_STU_SUCCESS);
			}
			break;
		case Event.EVENT_GET_ONE_CLASS_STU_FAILD:
			
			// A failed class still counts toward completion, so one failure cannot stall the page;
			// if it was the last reply, the handler gets the completion message and then the
			// failure message.
			count ++;
			if (count == tempClassList.size()) {
				
				page ++;
				handler.sendEmptyMessage(Event.EVENT_GET_ONE_CLASS_STU_SUCCESS);
			}
			
			handler.sendEmptyMessage(Event.EVENT_GET_ONE_CLASS_STU_FAILD);
			break;
		case Event.EVENT_GET_CLASS_LIST_IS_EMPTY:
			handler.sendEmptyMessage(Event.EVENT_GET_CLASS_LIST_IS_EMPTY);
			break;
		default:
			break;
		}
	}
	
	@Override
	public final void onLoadMore2() {
		
		showLoadingDialog();
		swipeRefreshLayout.setLoading(true);
		
		// classList is kept, so the page that comes back is appended after the classes already
		// shown.
		if (tempClassList.size() > 0) {
			tempClassList.clear();
		}
		count = 0;
		loadStudents();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_common:
			
			// The cast assumes the adapter hands back an ArrayList.
			checkedStudents = (ArrayList<StudentInfo>) studentAdapter.getSelectedStudents();
			
			if (checkedStudents != null && checkedStudents.size() > 0) {
				Intent st = new Intent();
				st.putExtra("selectStudent", checkedStudents);
				
				// Only this mode also returns the class of the first checked student, found in
				// classList by classId.
				if ("get_one_class_students".equals(mode)) {
					
					for (ClassInfo info : classList) {
						if (info.classId == checkedStudents.get(0).classId) {
							st.putExtra("selectClassInfo", info);
							break;
						}
					}
				}
				
				setResult(RESULT_OK, st);
				finish();
			} else {
				showToast("请选择学生");
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_student);
		
		backButton = (TextView) findViewById(R.id.btn_back);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		
		titleView = (TextView) findViewById(R.id.txt_title);
		titleView.setVisibility(View.VISIBLE);
		titleView.setText("接收人");
		
		confirmButton = (TextView) findViewById(R.id.btn_common);
		confirmButton.setText(R.string.confirm);
		confirmButton.setVisibility(View.VISIBLE);
		confirmButton.setOnClickListener(this);
		
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.select_stu_swipe_container);
		swipeRefreshLayout.setColorSchemeColors(R.color.holo_blue_bright, R.color.holo_green_light,
				R.color.app_color, R.color.holo_orange_light);
		swipeRefreshLayout.setMode(SwipeRefreshLayout.Mode.BOTH);
		swipeRefreshLayout.setOnRefreshListener(this);
		swipeRefreshLayout.setOnLoadListener(this);
		
		stuListView = (ExpandableListView) findViewById(R.id.elv_select_student);
		
		userInfo = getCurrentUser();

		// The adapter is built over the current classList before the mode decides what to load.
		studentAdapter = new StudentExpandableAdapter(this, classList);
		
		Intent intent = getIntent();
		
		mode = intent.getStringExtra("addOrEdit");
		AppLogger.debug("addOrEdit = " + mode);
		if ("addClass".equals(mode)) {
			
		} else if ("editClass".equals(mode)) {
			
			// In this mode the classes come from the "mClsList" extra, and one
			// ClassStudentListRequest is sent per class; the replies arrive as the per-class
			// student events above.
			classList = (ArrayList<ClassInfo>) intent.getSerializableExtra("mClsList");
			if (classList != null && classList.size() > 0) {
				for (int i=0; i<classList.size(); i++) {
					
					ClassInfo info = classList.get(i);
					ClassStudentListRequest req = new ClassStudentListRequest(info.classId, 0);
					sendRequest(req);
				}
			}
		} else if ("getAllStuByCls".equals(mode)) { // 根据班级获取学生列表
			
			selectedStudents = (ArrayList<StudentInfo>) intent.getSerializableExtra("selectStudent");
			loadStudents();
			studentAdapter.disableSelection();
			// The dialog is stored in the field so dismissLoadingDialog can close it once replies
			// arrive.
			loadingDialog = DialogUtils.createLoadingDialog(this);
			loadingDialog.show();
		} else if ("get_one_class_students".equals(mode)) { // 根据班级获取学生列表，并返回所选学生的班级
			
			selectedStudents = (ArrayList<StudentInfo>) intent.getSerializableExtra("selectStudent");
			loadStudents();
			studentAdapter.disableSelection();
			loadingDialog = DialogUtils.createLoadingDialog(this);
			loadingDialog.show();
			
			// Only this mode installs group click and expand listeners.
			stuListView.setOnGroupClickListener(new StudentGroupClickListener(this));
			stuListView.setOnGroupExpandListener(new StudentGroupExpandListener(this));
		}

		// Preselected students are added to the adapter before it is attached to the list.
		if (selectedStudents != null && selectedStudents.size() > 0) {
			
			for (int i=0; i<selectedStudents.size(); i++) {
				studentAdapter.addStudent(selectedStudents.get(i));
			}
		}
		
		stuListView.setAdapter(studentAdapter);
		stuListView.setOnChildClickListener(new StudentChildClickListener(this));
	}
}
