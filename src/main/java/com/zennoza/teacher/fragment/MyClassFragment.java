/*
 * A fragment that lists classes for the signed-in user and lets them page, filter and open them.
 * loadData branches on the user type: a "teacher" gets their own classes plus new-student/topic
 * statistics, and any other type gets the whole school's classes plus teacher, class and time
 * filters. Each network result arrives in onRequestFinished, which appends to the shared classes
 * list and advances a page counter. It then posts an event code to mHandler. Load-more reads
 * loadingMoreType to rebuild whichever request filled the list, and onRefresh resets all paging
 * state back to page 1.
 */
package com.zennoza.teacher.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennoza.teacher.R;
import com.zennoza.teacher.activity.ClassDetailActivityNew;
import com.zennoza.teacher.activity.MicroCourseLibraryActivity;
import com.zennoza.teacher.activity.SchoolStuListActivity;
import com.zennoza.teacher.activity.SelectNeedAddClassActivity;
import com.zennoza.teacher.activity.SelectTeaOrStuStudentActivity;
import com.zennoza.teacher.activity.StudentListActivity;
import com.zennoza.teacher.activity.TeacherListActivity;
import com.zennoza.teacher.activity.TopicLibraryActivity;
import com.zennoza.teacher.api.ApiClient;
import com.zennoza.teacher.common.ClassInfo;
import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.GradeInfo;
import com.zennoza.teacher.common.ProtocolAddressManager;
import com.zennoza.teacher.common.SchoolInfoSimply;
import com.zennoza.teacher.common.TreeNode;
import com.zennoza.teacher.common.UserInfo;
import com.zennoza.teacher.database.DatabaseController;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.network.request.ClassListFilterRequest;
import com.zennoza.teacher.network.request.ClassListRequest;
import com.zennoza.teacher.network.request.DeleteClassRequest;
import com.zennoza.teacher.network.request.GetAllClassInfoRequest;
import com.zennoza.teacher.network.request.GetSchoolInfoSimplyRequest;
import com.zennoza.teacher.network.request.NewStudentStatRequest;
import com.zennoza.teacher.network.request.ProtocolRequest;
import com.zennoza.teacher.utils.CommonUtils;
import com.zennoza.teacher.utils.DialogUtils;
import com.zennoza.teacher.view.CalendarView;
import com.zennoza.teacher.view.CustomAlertDialog;
import com.zennoza.teacher.view.DelSlideListView;
import com.zennoza.teacher.view.SwipeRefreshLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The fragment is also the click, item-click, calendar-range and swipe-refresh listener, so most
 * callbacks route through onClick and the other overrides below by view id or event code.
 */
public class MyClassFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, CalendarView.DateRangeListener, SwipeRefreshLayout.OnLoadListener, SwipeRefreshLayout.OnRefreshListener, SwipeRefreshLayout.OnScrollListener {

	private View rootView;
	SwipeRefreshLayout swipeRefreshLayout;
	DelSlideListView classListView;
	private LinearLayout allStudentLayout;

	private DatabaseController databaseHelper;
	UserInfo userInfo;
	private ClassListener classListener;

	private CalendarView calendarView;
	private TextView calendarCenterText;
	private TextView calendarLeftText;
	private TextView calendarRightText;

	private CustomAlertDialog dateDialog;
	/**
	 * Set before showDateDialog is opened, so onDateRangeSelected knows whether the picked date
	 * fills the start field or the end field.
	 */
	private boolean pickingStartTime;
	private TextView startTimeView;
	private TextView endTimeView;
	private PopupWindow filterPopup;
	/**
	 * Tracks the filter popup by hand, because the ll_filter_by_time click toggles on this flag
	 * rather than on filterPopup.isShowing().
	 */
	private boolean filterPopupShowing;

	SchoolInfoSimply schoolInfo;

	ImageView welcomeImage;
	View emptyView;

	/** 我的话题列表 **/
	private TextView myTopicListView;
	/**
	 * Non-null only while the loading dialog from requestClassDetail is up; dismissLoadingDialog
	 * sets it back to null so the next request creates a fresh one.
	 */
	private Dialog progressDialog;
	Activity activity;
	ClassInfo selectedClass;

	/** 今日新增话题 **/
	TextView newTopicCountView;
	/** 今日新增学生 **/
	TextView newStudentCountView;
	/** 学生总数 **/
	TextView totalStudentCountView;
	
	private View newStudentsLayout;
	private View newTopicLayout;

	private TextView newStudentCountTitle;
	private TextView newTopicCountTitle;

	/**
	 * Filled from NewStudentStatRequest; waitingTopicCount receives getTotalStudentCount(), and
	 * showStatCounts puts it in the total-student view.
	 */
	int newTopicCount;
	int newStudentCount;
	int waitingTopicCount;

	private LinearLayout centerMenuLayout;
	private LinearLayout filterByTimeLayout;
	private TextView filterByTeacherView;
	private TextView filterByClassView;

	/**
	 * Created in onActivityCreated after loadData has already sent its requests; it wraps the same
	 * list object as the classes field below.
	 */
	ClassListAdapter2 classAdapter = null;
	/**
	 * Single backing list for every mode (teacher, school, each filter); results are appended to
	 * it, and it is cleared only when a first page arrives.
	 */
	List<ClassInfo> classes = new ArrayList<ClassInfo>();

	/**
	 * Network callbacks only post event codes here instead of touching views directly.
	 */
	private Handler mHandler = new MyClassHandler(this);

	/**
	 * Does nothing until userInfo is set. userType is compared with equals on the field, so a null
	 * userType would throw here, unlike the null-safe checks elsewhere. The stat layouts get click
	 * listeners only in the non-teacher branch, so for teachers those tiles stay inert.
	 */
	private void loadData() {
		if (userInfo != null) {
			if (userInfo.userType.equals("teacher")) {
				String protocolAddress = ProtocolAddressManager.instance().getProtocolAddress("");
				String teacherId = String.valueOf(userInfo.userId);
				sendRequest(new NewStudentStatRequest(activity, teacherId, protocolAddress));
				loadTeacherClasses();
				newStudentCountTitle.setText(R.string.newNumber);
				newTopicCountTitle.setText(R.string.newTopic);
			} else {
				newStudentCountTitle.setText(R.string.text_teacher);
				newTopicCountTitle.setText(R.string.micro_course);
				newStudentsLayout.setOnClickListener(this);
				newTopicLayout.setOnClickListener(this);
				sendRequest(new GetSchoolInfoSimplyRequest(userInfo.schoolId));
				myTopicListView.setVisibility(View.GONE);
				centerMenuLayout.setVisibility(View.VISIBLE);
				loadSchoolClasses();
			}
		}

	}

	/**
	 * Size of the most recent page that was received; 0 means the last response added nothing, so
	 * the matching page counter was not advanced.
	 */
	private int loadedCount;
	/**
	 * Next page for the unfiltered teacher/school requests, starting at 1 and raised by one after
	 * each non-empty page.
	 */
	int pageIndex = 1;
	/**
	 * Next page for ClassListFilterRequest paging, kept apart from pageIndex so that filtering
	 * never disturbs the unfiltered position.
	 */
	private int filterPageIndex = 1;

	/**
	 * Requests the current pageIndex of the school's classes; the response is handled under
	 * EVENT_GET_CLASS_LIST_BY_SCHOOL_ID_SUCCESS.
	 */
	private void loadSchoolClasses() {
		showLoading(true);
		ClassListRequest request = new ClassListRequest(userInfo.schoolId);
		request.setPageNum(pageIndex);
		sendRequest(request);
	}

	/**
	 * Requests the current pageIndex of this teacher's classes; the response is handled under
	 * EVENT_GET_ALL_CLASS_INFO_SUCCEESS.
	 */
	private void loadTeacherClasses() {
		showLoading(true);
		GetAllClassInfoRequest request = new GetAllClassInfoRequest(userInfo.userId);
		request.setPageNum(pageIndex);
		sendRequest(request);
	}

	/**
	 * Reverses showWelcomeImage for teachers by bringing the list back when it was hidden; for
	 * other users it just attaches emptyView as the list's empty view.
	 */
	final void updateEmptyState() {
		if (userInfo != null) {
			if ("teacher".equals(userInfo.userType)) {
				if (classListView.getVisibility() == View.GONE) {
					welcomeImage.setVisibility(View.GONE);
					classListView.setVisibility(View.VISIBLE);
				}
			} else {
				classListView.setEmptyView(emptyView);
			}
		}
	}

	/**
	 * Static and given the fragment explicitly, so code holding only a fragment reference can
	 * refresh the three counters from the fields filled in onRequestFinished.
	 */
	static void showStatCounts(MyClassFragment fragment) {
		fragment.newTopicCountView.setText(String.valueOf(fragment.newTopicCount));
		fragment.newStudentCountView.setText(String.valueOf(fragment.newStudentCount));
		fragment.totalStudentCountView.setText(String.valueOf(fragment.waitingTopicCount));
	}

	/**
	 * Inflates a fresh calendar layout on every open and rebinds calendarView and the three header
	 * texts, so those fields always refer to the dialog currently showing.
	 */
	private void showDateDialog() {
		View layout = LayoutInflater.from(activity).inflate(R.layout.dialog_calend_view, null);
		calendarView = (CalendarView) layout.findViewById(R.id.calendarView);
		calendarCenterText = (TextView) layout.findViewById(R.id.calendar_center);
		calendarLeftText = (TextView) layout.findViewById(R.id.calendar_left);
		calendarRightText = (TextView) layout.findViewById(R.id.calendar_right);
		calendarLeftText.setOnClickListener(this);
		calendarRightText.setOnClickListener(this);
		calendarView.setDateRangeListener(this);
		calendarView.showCurrentMonth();

		// The header starts at the current month because showCurrentMonth was just called; later
		// month changes are written by the calendar_left/right clicks.
		long refreshTime = System.currentTimeMillis();
		calendarCenterText.setText("" + monthFormat.format(new Date(refreshTime)));

		// Kept in a field because onDateRangeSelected dismisses it once a date is chosen.
		dateDialog = new CustomAlertDialog.Builder(activity).setTitle("日期").setCustomView(layout).create();
		dateDialog.show();
	}

	/**
	 * Swaps the list out for the welcome image, but only when the image is not already visible, so
	 * repeated calls do nothing.
	 */
	static void showWelcomeImage(MyClassFragment fragment) {
		if (fragment.welcomeImage.getVisibility() == View.GONE) {
			fragment.classListView.setVisibility(View.GONE);
			fragment.welcomeImage.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Pull-to-refresh restarts from page 1 in both counters and sets loadingMoreType to 0, so a
	 * later load-more goes back to the unfiltered request. The old rows are cleared when page 1
	 * arrives while still refreshing.
	 */
	@Override
	public void onRefresh() {
		loadedCount = 0;
		pageIndex = 1;
		filterPageIndex = 1;
		loadingMoreType = 0;
		loadData();
	}

	/**
	 * Used only for the calendar header text when the dialog opens.
	 */
	private SimpleDateFormat monthFormat = new SimpleDateFormat("yyyy年M月");
	/**
	 * Format of the start/end text fields; those texts are parsed back with this same pattern when
	 * a time filter is built, so the two must agree.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

	
	
	/**
	 * Order matters here: rootView comes from onCreateView, and userInfo must be read before
	 * loadData, which dereferences it.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		activity = getActivity();
		View popContent = LayoutInflater.from(activity).inflate(R.layout.item_popup, null);
		startTimeView = (TextView) popContent.findViewById(R.id.item_popup_start_time);
		endTimeView = (TextView) popContent.findViewById(R.id.item_popup_end_time);
		popContent.findViewById(R.id.ll_start_time).setOnClickListener(this);
		popContent.findViewById(R.id.ll_end_time).setOnClickListener(this);
		popContent.findViewById(R.id.tv_filter_by_time).setOnClickListener(this);

		// Built once and reused; its start/end fields keep their text between openings until the
		// user picks new dates.
		filterPopup = new PopupWindow(popContent, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// The transparent background is set so that setOutsideTouchable lets a touch outside the
		// popup dismiss it.
		filterPopup.setBackgroundDrawable(new ColorDrawable(0x00000000));
		filterPopup.setOutsideTouchable(true);

		allStudentLayout = (LinearLayout) rootView.findViewById(R.id.ll_all_student);
		allStudentLayout.setOnClickListener(this);
		newStudentsLayout = rootView.findViewById(R.id.ll_all_new_students);
		newTopicLayout = rootView.findViewById(R.id.ll_all_new_topic);
		classListView = (DelSlideListView) rootView.findViewById(R.id.lv_my_class);
		classListView.setOnItemClickListener(this);
		classListView.setFocusable(false);
		myTopicListView = (TextView) rootView.findViewById(R.id.tv_my_topic_list);
		myTopicListView.setOnClickListener(this);
		centerMenuLayout = (LinearLayout) rootView.findViewById(R.id.ll_center_menu);
		totalStudentCountView = (TextView) rootView.findViewById(R.id.tv_stu_total_count);
		newTopicCountView = (TextView) rootView.findViewById(R.id.my_class_new_topic_count_tv);
		newStudentCountView = (TextView) rootView.findViewById(R.id.my_class_new_student_count_tv);
		newStudentCountTitle = (TextView) rootView.findViewById(R.id.my_class_new_student_count_title);
		newTopicCountTitle = (TextView) rootView.findViewById(R.id.my_class_new_topic_count_title);
		filterByTimeLayout = (LinearLayout) rootView.findViewById(R.id.ll_filter_by_time);
		filterByTimeLayout.setOnClickListener(this);
		filterByTeacherView = (TextView) rootView.findViewById(R.id.tv_filter_by_teacher);
		filterByTeacherView.setOnClickListener(this);
		filterByClassView = (TextView) rootView.findViewById(R.id.tv_filter_by_class);
		filterByClassView.setOnClickListener(this);

		swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
		swipeRefreshLayout.setOnRefreshListener(this);
		swipeRefreshLayout.setOnLoadListener(this);
		swipeRefreshLayout.setColorSchemeColors(android.R.color.holo_blue_bright, android.R.color.holo_green_light, R.color.app_color, android.R.color.holo_orange_light);
		swipeRefreshLayout.setMode(SwipeRefreshLayout.Mode.BOTH);
		swipeRefreshLayout.setLoadWithoutScrollable(false);
		swipeRefreshLayout.setScrollListener(this);
		swipeRefreshLayout.setOnClickListener(this);

		welcomeImage = (ImageView) rootView.findViewById(R.id.iv_welcome_letter);
		emptyView = rootView.findViewById(R.id.empty_view_layout);

		databaseHelper = DatabaseController.getInstance();

		userInfo = getUserInfo();
		
		// Requests go out before the adapter exists; results reach the list later through
		// onRequestFinished and mHandler.
		loadData();
		classAdapter = new ClassListAdapter2(activity, classes);
		classListView.setAdapter(classAdapter);
		

		// Re-run whenever rows are added outside the adapter's normal flow, as in the requestCode
		// 1 branch below.
		CommonUtils.fitListViewHeightWithPadding(classListView);
	}

	/**
	 * Remembers the class in selectedClass and sends a DeleteClassRequest for it and the current
	 * user; the outcome comes back as EVENT_DEL_CLASS_INFO_SUCCESS or _FAILD.
	 */
	public void requestClassDetail(ClassInfo cls) {
		selectedClass = cls;
		// Shows a loading dialog only when none exists, so rapid repeat calls do not stack
		// dialogs.
		if (progressDialog == null) {
			progressDialog = DialogUtils.createLoadingDialog(activity);
			progressDialog.show();
		}
		sendRequest(new DeleteClassRequest(cls.classId, userInfo.userId));
	}

	/**
	 * Only RESULT_OK results are handled. Request code 1 adds a class, 0 and 3 start a teacher or
	 * grade/subject filter, and 2 returns from the class detail screen opened in onItemClick.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (Activity.RESULT_OK == resultCode) {
			if (requestCode == 1) {
				ClassInfo mClass = (ClassInfo) data.getSerializableExtra("classInfo");
				AppLogger.debug("------MyClassF--onActivityResult-------mClass=" + mClass);
				if (mClass != null) {
					updateEmptyState();
					// The new class goes to the top, and updateEmptyState first makes sure the
					// list is visible for teachers.
					classes.add(0, mClass);
					classAdapter.updateClasses(classes);
					CommonUtils.fitListViewHeightWithPadding(classListView);
				}
			} else {
				// Both filter codes reset filterPageIndex to 1, so the first filtered page
				// replaces the current rows instead of being appended.
				ClassListFilterRequest request = new ClassListFilterRequest(userInfo.schoolId);
				if (requestCode == 0) {// 全部师资
					loadingMoreType = 4;
					this.filterPageIndex = 1;
					request.setPageNum(this.filterPageIndex);
					// Saved in selectedTeaIds so onLoadMore2 can request later pages of the same
					// teacher filter (loadingMoreType 4).
					selectedTeaIds = data.getStringExtra("teaIds");
					request.filterType = 0;
					request.setTeacherIds(selectedTeaIds);
					sendRequest(request);
				} else if (requestCode == 3) {// 全部班级

					loadingMoreType = 5;
					this.filterPageIndex = 1;
					request.setPageNum(this.filterPageIndex);
					selectedNode = (TreeNode) data.getSerializableExtra("checkNode");
					// The chosen node is a subject whose parent is the grade, so the grade id
					// comes from the parent and the subject from the node text; selectedNode is
					// kept for load-more (type 5).
					int gradeId = selectedNode.getParent().getId();
					String subjectName = selectedNode.getText();
					request.filterType = 1;
					request.setGradeAndSubject(gradeId, subjectName);
					sendRequest(request);
				} else if (requestCode == 2) {
					ClassInfo mCls = (ClassInfo) data.getSerializableExtra("classInfo");
					AppLogger.debug("------MyClassF--onActivityResult----mCls---mCls=" + mCls);
					// A returned id of -886 means the detail screen removed the class, so the
					// first row with the same classId is dropped and the method returns at once.
					if (mCls.id == -886) {// 页面中解散班级，返回要刷新的班级id删除需要的班级
						for (int i = 0; i < classes.size(); i++) {
							if (classes.get(i).classId == mCls.classId) {
								classes.remove(i);
								classAdapter.notifyDataSetChanged();
								return;
							}
						}
					} else {
						// Otherwise every row with a matching classId is replaced by the returned
						// copy, and the adapter is refreshed once after the loop.
						for (int i = 0; i < classes.size(); i++) {
							if (classes.get(i).classId == mCls.classId) {
								classes.set(i, mCls);
							}
						}
						classAdapter.notifyDataSetChanged();
					}
				}
			}
		}
	}

	/**
	 * Dispatches all clicks by view id, covering stat tiles, the date popup fields, filters,
	 * calendar month arrows and the swipe container.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			// These two tiles only have listeners for non-teacher users (set in loadData).
			case R.id.ll_all_new_students:
				Intent intent = new Intent(activity, TeacherListActivity.class);
				startActivity(intent);
				break;
			case R.id.ll_all_new_topic:
				startActivity(new Intent(activity, MicroCourseLibraryActivity.class));
				break;
			// Teachers open StudentListActivity with a fixed extra, and other users open the
			// school-wide student list instead.
			case R.id.ll_all_student:
				if (userInfo != null) {
					if ("teacher".equals(userInfo.userType)) {
						Intent gotoStudentlist = new Intent(activity, StudentListActivity.class);
						gotoStudentlist.putExtra("newAddStu", "getAllStudentByTeaOrSchool");
						startActivity(gotoStudentlist);
					} else {
						SchoolStuListActivity.start(activity, "showRadioGroup", 2);
					}
				}
				break;
			case R.id.ll_start_time:
				pickingStartTime = true;
				showDateDialog();
				break;
			// The end date can only be picked after a start date exists, which also lets
			// onDateRangeSelected parse the start text without it being empty.
			case R.id.ll_end_time:
				String start = startTimeView.getText().toString();
				if (TextUtils.isEmpty(start)) {
					showToast("请先选择开始时间");
				} else {
					pickingStartTime = false;
					showDateDialog();
				}
				break;
			// Request code 0 is read back in onActivityResult as the teacher filter.
			case R.id.tv_filter_by_teacher://全部师资
				Intent filterIntent = new Intent(activity, SelectTeaOrStuStudentActivity.class);
				filterIntent.putExtra("title", getResources().getString(R.string.choose_teacher));
				filterIntent.putExtra("stuOrTea", "getTeaList");
				startActivityForResult(filterIntent, 0);
				break;
			case R.id.tv_filter_by_class:
				Intent classFilterIntent = new Intent(activity, SelectNeedAddClassActivity.class);
				classFilterIntent.putExtra("title", getResources().getString(R.string.choose_class));
				// 选班级科目，使用activity返回
				startActivityForResult(classFilterIntent, 3);
				break;
			// The first tap shows the popup under the center menu and the second tap dismisses it.
			case R.id.ll_filter_by_time:
				AppLogger.debug("isShow = " + filterPopupShowing);
				if (!filterPopupShowing) {
					filterPopupShowing = true;
					filterPopup.showAsDropDown(centerMenuLayout);
				} else {
					filterPopupShowing = false;
					filterPopup.dismiss();
				}
				break;
			// Both dates must be present; the start text is stored in filterStartTime even when
			// the end is still missing.
			case R.id.tv_filter_by_time:
				String startTime = startTimeView.getText().toString();
				if (TextUtils.isEmpty(startTime)) {
					showToast("请选择开始时间");
				} else {
					filterStartTime = startTime;
					String endTime = endTimeView.getText().toString();
					if (TextUtils.isEmpty(endTime)) {
						showToast("请选择结束时间");
					} else {
						filterEndTime = endTime;
						// Setting loadingMoreType to 6 makes later load-more calls repeat this
						// time filter using the saved filterStartTime/filterEndTime.
						this.filterPageIndex = 1;
						loadingMoreType = 6;
						ClassListFilterRequest filterRequest = new ClassListFilterRequest(userInfo.schoolId);
						filterRequest.filterType = 2;
						// If either text fails to parse, the exception is only printed and the
						// request is still sent without a time range.
						try {
							filterRequest.setTimeRange(dateFormat.parse(startTime).getTime(), dateFormat.parse(endTime).getTime());
						} catch (Exception e) {
							e.printStackTrace();
						}
						sendRequest(filterRequest);
						filterPopupShowing = false;
						if (filterPopup.isShowing()) {
							filterPopup.dismiss();
						}
					}
				}
				break;
			case R.id.tv_my_topic_list:
				TopicLibraryActivity.start(activity);
				break;
			// previousMonth/nextMonth return a "year-month" string; splitting on "-" gives the two
			// parts that are rejoined with the Chinese year and month characters for the header.
			case R.id.calendar_left:
				String preMonth = calendarView.previousMonth();
				String[] preSplit = preMonth.split("-");
				calendarCenterText.setText(preSplit[0] + "年" + preSplit[1] + "月");
				break;
			case R.id.calendar_right:
				String nextMonth = calendarView.nextMonth();
				String[] nextSplit = nextMonth.split("-");
				calendarCenterText.setText(nextSplit[0] + "年" + nextSplit[1] + "月");
				break;
			// Tapping the swipe container closes any open slide-to-delete row.
			case R.id.swipe_container:
				classListView.closeDelete();
				break;
		}
	}

	/**
	 * Only endDate is used, for both fields. A start date is rejected when it is later than an
	 * existing end date, and an end date is rejected when it is earlier than the start. The dialog
	 * closes in every case, even after a rejection.
	 */
	@Override
	public void onDateRangeSelected(Date startDate, Date endDate) {
		if (pickingStartTime) {
			String end = endTimeView.getText().toString();

			// With no end date yet, any start date is accepted.
			if (TextUtils.isEmpty(end)) {
				startTimeView.setText(dateFormat.format(endDate));
			} else {
				try {
					long endTime = dateFormat.parse(end).getTime();
					if (endDate.getTime() > endTime) {
						showToast("开始时间不能晚于结束时间");
					} else {
						startTimeView.setText(dateFormat.format(endDate));
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
		} else {
			// The start text was required non-empty by the ll_end_time click, so parsing it here
			// is expected to succeed.
			String start = startTimeView.getText().toString();
			try {
				long startTime = dateFormat.parse(start).getTime();
				if (endDate.getTime() < startTime) {
					showToast("结束时间不能早于或等于开始时间");
				} else {
					endTimeView.setText(dateFormat.format(endDate));
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}

		dateDialog.dismiss();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_my_class, null);
		return rootView;
	}

	/**
	 * Any open delete row is closed whenever the fragment is shown or hidden; on hide the popup is
	 * also dismissed and its flag cleared so the next toggle starts from closed.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		classListView.closeDelete();
		if (hidden) {
			filterPopupShowing = false;
			if (filterPopup.isShowing()) {
				filterPopup.dismiss();
			}
		}
	}

	/**
	 * A tap while a delete row is open only closes it. Classes with classOver == 1 cannot be
	 * opened, and the rest open the detail screen with request code 2.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (classListView.deleteShown) {
			classListView.closeDelete();
			return;
		}
		ClassInfo classInfo = classes.get(position);
		if (classInfo != null) {
			if (classInfo.classOver == 1)
				return;
			ClassDetailActivityNew.start(MyClassFragment.this, classInfo, 2);
		}
	}

	public interface ClassListener {
	}

	/**
	 * Dismisses the dialog only while it is showing and nulls it, so requestClassDetail will build
	 * a new one next time.
	 */
	public void dismissLoadingDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	/**
	 * Toggles the per-row edit icon that getView shows or hides from isEditable.
	 */
	public void setEditMode(boolean isEditable) {
		classAdapter.isEditable = isEditable;
		classAdapter.notifyDataSetChanged();
	}

	public void stopRefreshing() {
		/** 关闭左滑菜单 */
		classListView.closeDelete();
	}

	@Override
	public void onStop() {
		super.onStop();
		classListView.closeDelete();
	}

	/**
	 * Saved copies of the active filter inputs, so onLoadMore2 can rebuild the same filter for the
	 * next page.
	 */
	private String filterStartTime, filterEndTime;
	private String selectedTeaIds;
	private TreeNode selectedNode;

	/**
	 * Selects what load-more fetches: 0 and any other unlisted value mean unfiltered school
	 * paging, 4 the teacher filter, 5 the grade/subject filter and 6 the time filter.
	 */
	private int loadingMoreType = 0;

	/**
	 * Teachers always page their own classes. For others, the request object is built up front but
	 * is only sent for types 4, 5 and 6, each with the current filterPageIndex.
	 */
	@Override
	public void onLoadMore2() {
		if (userInfo != null) {
			swipeRefreshLayout.setLoading(true);
			if (userInfo.userType.equals("teacher")) {
				loadTeacherClasses();
			} else {
				ClassListFilterRequest request = new ClassListFilterRequest(userInfo.schoolId);
				AppLogger.debug("---------loadingMoreType = " + loadingMoreType);
				switch (loadingMoreType) {
					default:
						loadSchoolClasses();
						break;
					case 4:
						request.filterType = 0;
						request.setPageNum(this.filterPageIndex);
						request.setTeacherIds(selectedTeaIds);
						sendRequest(request);
						break;
					case 5:
						request.filterType = 1;
						request.setPageNum(this.filterPageIndex);
						request.setGradeAndSubject(selectedNode.getParent().getId(), selectedNode.getText());
						sendRequest(request);
						break;
					case 6:
						request.filterType = 2;
						request.setPageNum(this.filterPageIndex);
						try {
							// As in onClick, a parse failure is only printed and the request still
							// goes out without a time range.
							request.setTimeRange(dateFormat.parse(filterStartTime).getTime(), dateFormat.parse(filterEndTime).getTime());
						} catch (Exception e) {
							e.printStackTrace();
						}
						sendRequest(request);
						break;
				}
			}
		}
	}

	/**
	 * Runs for every finished request. List events merge the page into classes and advance the
	 * page counter; every case then posts its event code to mHandler.
	 */
	@Override
	public void onRequestFinished(int reqType, ProtocolRequest request) {
		super.onRequestFinished(reqType, request);
		switch (reqType) {
			case Event.EVENT_GET_CLASS_LIST_BY_SCHOOL_ID_SUCCESS:// 全校班级
				// Old rows are cleared only for page 1 during a pull-to-refresh; the first load
				// after onActivityCreated starts with an empty list, so nothing needs clearing
				// then.
				if (pageIndex == 1 && swipeRefreshLayout.isRefreshing() && classes != null && classes.size() > 0) {
					classes.clear();
				}
				loadedCount = 0;
				if (request instanceof ClassListRequest) {
					List<ClassInfo> mlist = ((ClassListRequest) request).getClassInfos();
					if (mlist.size() > 0) {
						loadedCount = mlist.size();
						classes.addAll(mlist);
					}
				}
				// The page counter only moves after a non-empty page. For example, pages 1 and 2
				// with rows leave pageIndex at 3, and an empty page 3 keeps it at 3 so the same
				// page is asked for again.
				if (loadedCount > 0)
					pageIndex++;
				mHandler.sendEmptyMessage(Event.EVENT_GET_CLASS_LIST_BY_SCHOOL_ID_SUCCESS);
				break;
			case Event.EVENT_GET_CLASS_LIST_BY_SCHOOL_ID_FAILD:// 全校班级
				mHandler.sendEmptyMessage(Event.EVENT_GET_CLASS_LIST_BY_SCHOOL_ID_FAILD);
				break;
			case Event.EVENT_GET_ALL_CLASS_INFO_SUCCEESS:// 我的班级
				if (pageIndex == 1 && swipeRefreshLayout.isRefreshing() && classes != null && classes.size() > 0) {
					classes.clear();
				}
				loadedCount = 0;
				if (request instanceof GetAllClassInfoRequest) {
					List<ClassInfo> list = ((GetAllClassInfoRequest) request).getClassList();
					if (list.size() > 0) {
						loadedCount = list.size();
						classes.addAll(list);
					}
				}
				if (loadedCount > 0)
					pageIndex++;
				mHandler.sendEmptyMessage(Event.EVENT_GET_ALL_CLASS_INFO_SUCCEESS);
				break;
			case Event.EVENT_GET_ALL_CLASS_INFO_FAILD:
				mHandler.sendEmptyMessage(Event.EVENT_GET_ALL_CLASS_INFO_FAILD);
				break;
			case Event.EVENT_GET_SCHOOL_INFO_SIMPLY_SUCCESS:
				// Stored for later use; this branch casts the request without an instanceof check,
				// unlike the list branches.
				schoolInfo = ((GetSchoolInfoSimplyRequest) request).getSchoolInfoSimply();
				mHandler.sendEmptyMessage(Event.EVENT_GET_SCHOOL_INFO_SIMPLY_SUCCESS);
				break;
			case Event.EVENT_GET_SCHOOL_INFO_SIMPLY_FAILED:
				mHandler.sendEmptyMessage(Event.EVENT_GET_SCHOOL_INFO_SIMPLY_FAILED);
				break;
			case Event.EVENT_GET_FILTER_CLASS_LIST_SUCCESS://筛选班级
				AppLogger.debug("-----------------------filter success");
				// Unlike the unfiltered cases, a first filtered page always replaces the list,
				// whether or not a refresh is in progress.
				if (filterPageIndex == 1 && classes != null && classes.size() > 0) {
					classes.clear();
				}
				loadedCount = 0;
				if (request instanceof ClassListFilterRequest) {
					List<ClassInfo> fList = ((ClassListFilterRequest) request).getClasses();
					if (fList.size() > 0) {
						loadedCount = fList.size();
						classes.addAll(fList);
					}
				}
				// Works like the unfiltered counters but advances filterPageIndex, so filtered and
				// unfiltered paging keep separate positions.
				if (loadedCount > 0)
					filterPageIndex++;
				mHandler.sendEmptyMessage(Event.EVENT_GET_FILTER_CLASS_LIST_SUCCESS);
				break;
			case Event.EVENT_GET_FILTER_CLASS_LIST_FAILD://筛选班级
				AppLogger.debug("-----------------------filter faild");
				mHandler.sendEmptyMessage(Event.EVENT_GET_FILTER_CLASS_LIST_FAILD);
				break;
			case Event.EVENT_CLASS_OVER_SUCCESS:
				mHandler.sendEmptyMessage(Event.EVENT_CLASS_OVER_SUCCESS);
				break;
			case Event.EVENT_CLASS_OVER_FAILD:
				mHandler.sendEmptyMessage(Event.EVENT_CLASS_OVER_FAILD);
				break;
			case Event.EVENT_GET_NEW_ADD_STUDENT_AND_TOPIC_SUCCESS:
				if (request instanceof NewStudentStatRequest) {
					newStudentCount = ((NewStudentStatRequest) request).getNewStudentCount();
					newTopicCount = ((NewStudentStatRequest) request).getNewTopicCount();
					waitingTopicCount = ((NewStudentStatRequest) request).getTotalStudentCount();
				}
				mHandler.sendEmptyMessage(Event.EVENT_GET_NEW_ADD_STUDENT_AND_TOPIC_SUCCESS);
				break;
			case Event.EVENT_GET_NEW_ADD_STUDENT_AND_TOPIC_FAILED:
				mHandler.sendEmptyMessage(Event.EVENT_GET_NEW_ADD_STUDENT_AND_TOPIC_FAILED);
				break;
			case Event.EVENT_DEL_CLASS_INFO_SUCCESS:
				mHandler.sendEmptyMessage(Event.EVENT_DEL_CLASS_INFO_SUCCESS);
				break;
			case Event.EVENT_DEL_CLASS_INFO_FAILD:
				mHandler.sendEmptyMessage(Event.EVENT_DEL_CLASS_INFO_FAILD);
				break;
			// Zeroing loadedCount records that the last request returned nothing.
			case Event.EVENT_GET_CLASS_LIST_IS_EMPTY:
				loadedCount = 0;
				mHandler.sendEmptyMessage(Event.EVENT_GET_CLASS_LIST_IS_EMPTY);
				break;
			default:
				break;
		}
	}

	/**
	 * Calls exitCoopClass for this user and class, maps the reply through MyClassFlagParser, and
	 * passes the result to MyClassExitConsumer with the class or the error to
	 * MyClassExitErrorConsumer.
	 */
	public void endClass(final ClassInfo classInfo) {
		showLoading(true);
		ApiClient.getInstance().exitCoopClass(userInfo.userId, classInfo.classId).map(new MyClassFlagParser(this)).subscribe(new MyClassExitConsumer(this, classInfo), new MyClassExitErrorConsumer(this));
	}

	/**
	 * Inner adapter that draws one card per class. It reads the fragment's userInfo and activity,
	 * and builds each card's click listeners with the current class and row position.
	 */
	final class ClassListAdapter2 extends BaseAdapter {

		final MyClassFragment fragment = MyClassFragment.this;
		private LayoutInflater inflater; 
		
		SimpleDateFormat dateFormat;
		/**
		 * Set to the fragment's own list, so changes made there show up after
		 * notifyDataSetChanged; updateClasses replaces the reference.
		 */
		List<ClassInfo> classes;
		Context context;
		public boolean isEditable;
		// 数据库控制
		private DatabaseController databaseHelper;

		public ClassListAdapter2(Context context, List<ClassInfo> classes) {
			this.classes = classes;
			this.context = context;
			dateFormat = new SimpleDateFormat("yyyy.MM");
			
			inflater = LayoutInflater.from(context);
			databaseHelper = DatabaseController.getInstance();
		}

		/**
		 * Asks for confirmation; OK is handled by MyClassDeleteClickListener with this class, and
		 * Cancel by DismissDialogListener2.
		 */
		protected final void showEndClassConfirm(final ClassInfo classInfo) {
			new CustomAlertDialog.Builder(context).setTitle("提示").setMessage("确认结课吗").setPositiveButton(R.string.buttonOK, new MyClassDeleteClickListener(this, classInfo)).setNegativeButton(R.string.buttonCancle, new DismissDialogListener2(this)).create().show();
		}

		public final void updateClasses(List<ClassInfo> classes) {
			this.classes = classes;
			notifyDataSetChanged();
		}

		/**
		 * Returns 0 for a null or empty list and the list size otherwise.
		 */
		public final int getCount() {
			if (classes != null && classListener != null) {
				classes.size();
			}
			return classes != null && classes.size() > 0 ? classes.size() : 0;
		}

		public final Object getItem(int position) {
			return classes.get(position);
		}

		public final long getItemId(int position) {
			return position;
		}

		/**
		 * Recycles rows through a ViewHolder stored as the view tag. Visibility and listeners are
		 * set again on every bind, because a recycled view may still carry another class's state.
		 */
		public final View getView(int position, View convertView, ViewGroup parent) {
			ClassInfo classInfo = (ClassInfo) getItem(position);
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.item_my_class, null);

				holder.classIcon = (ImageView) convertView.findViewById(R.id.iv_top_my_class_icon);
				holder.assistantIcon = (ImageView) convertView.findViewById(R.id.iv_assistant);
				holder.classNameView = (TextView) convertView.findViewById(R.id.tv_top_class_name);
				holder.totalCountView = (TextView) convertView.findViewById(R.id.tv_top_total_count);
				holder.classTitleView = (TextView) convertView.findViewById(R.id.tv_middle_class_title);
				holder.todayTopicAndStuLayout = (LinearLayout) convertView.findViewById(R.id.ll_today_topic_and_stu);
				holder.bottomAddTopicLayout = (LinearLayout) convertView.findViewById(R.id.ll_bottom_new_add_topic);
				holder.createTimeView = (TextView) convertView.findViewById(R.id.tv_middle_class_create_time);
				holder.teacherNameView = (TextView) convertView.findViewById(R.id.tv_top_teacher_name);
				holder.endCourseIcon = (ImageView) convertView.findViewById(R.id.iv_right_end_course);
				holder.classOverBackground = (ImageView) convertView.findViewById(R.id.iv_class_over_bg);

				holder.newTopicView = (TextView) convertView.findViewById(R.id.my_class_new_topic);
				holder.newStudentView = (TextView) convertView.findViewById(R.id.my_class_new_student);
				holder.willTeacherView = (TextView) convertView.findViewById(R.id.my_class_new_will_teacher);
				holder.urgentTopicNumberView = (TextView) convertView.findViewById(R.id.tv_urgent_speak_topic_number);

				holder.bottomWaitingLectureLayout = (RelativeLayout) convertView.findViewById(R.id.rl_bottom_waiting_lecture_topic);
				holder.classTitleView= (TextView) convertView.findViewById(R.id.tv_middle_class_title);
				holder.editIcon=(ImageView) convertView.findViewById(R.id.iv_edit);
				holder.deleteButton=(ImageView) convertView.findViewById(R.id.tv_right_delete);
				holder.editButton=(ImageView) convertView.findViewById(R.id.tv_right_edit);
				holder.bottomUrgentSpeakLayout=(RelativeLayout) convertView.findViewById(R.id.rl_bottom_urgent_speak_topic);
				holder.bottomAddStudentLayout=(RelativeLayout) convertView.findViewById(R.id.rl_bottom_new_add_student);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			// Classes with classOver == 1 hide the today summary; the else branch restores it for
			// recycled rows.
			if(classInfo.classOver==1) {
				holder.todayTopicAndStuLayout.setVisibility(View.GONE);
			}else {
				holder.todayTopicAndStuLayout.setVisibility(View.VISIBLE);
			}
			// Creators see edit and end-course controls, and other users see the assistant badge
			// instead.
			if (classInfo.beCreator) {
				holder.assistantIcon.setVisibility(View.GONE);
				holder.editButton.setVisibility(View.VISIBLE);
				holder.endCourseIcon.setVisibility(View.VISIBLE);
			}else {
				holder.assistantIcon.setVisibility(View.VISIBLE);
				holder.editButton.setVisibility(View.GONE);
				holder.endCourseIcon.setVisibility(View.GONE);
			}
			// New listeners are made per bind, so each click acts on the class now in this row
			// rather than the one the view was first created for.
			holder.bottomAddTopicLayout.setOnClickListener(new MyClassTopicClickListener(this, classInfo));
			holder.bottomAddStudentLayout.setOnClickListener(new OpenStudentListClickListener(this, classInfo));
			holder.bottomWaitingLectureLayout.setOnClickListener(new OpenTopicLibraryClickListener(this, classInfo));
			holder.bottomUrgentSpeakLayout.setOnClickListener(new OpenUrgentTopicClickListener(this, classInfo));
			
			holder.editIcon.setOnClickListener(new ClassPositionClickListener(this,position));
			holder.editButton.setOnClickListener(new EditClassClickListener(this,classInfo,position));
			// 解散班级
			holder.deleteButton.setOnClickListener(new DeleteClassClickListener(this, classInfo, position));
			// 结课
			holder.endCourseIcon.setOnClickListener(new ClassSelectClickListener(this, classInfo, position));
			if (classInfo != null) {
				if (isEditable) {
					holder.editIcon.setVisibility(View.VISIBLE);
				} else {
					holder.editIcon.setVisibility(View.GONE);
				}
				
				// Non-teacher users see the creator name and creation month ("yyyy.MM" from
				// createTime); teachers get the creation time hidden.
				if (userInfo != null) {
					if (!"teacher".equals(userInfo.userType)) {
						holder.createTimeView.setVisibility(View.VISIBLE);
						holder.teacherNameView.setVisibility(View.VISIBLE);
						holder.teacherNameView.setText(classInfo.createUserName);
						holder.createTimeView.setText(dateFormat.format(new Date(classInfo.createTime)));
					} else {
						// 展示结课按钮
						if (classInfo.beCreator) {
							holder.endCourseIcon.setVisibility(View.VISIBLE);
						}
						holder.createTimeView.setVisibility(View.GONE);
					}
				}

				// Shows an overlay on finished classes, and the else branch clears it on recycled
				// rows.
				if (classInfo.classOver==1) {//结课，显示蒙层
					holder.classOverBackground.setVisibility(View.VISIBLE);
					
				} else {
					holder.classOverBackground.setVisibility(View.GONE);
				}

				// The grade name is looked up in the local database; if it is missing, the card
				// title falls back to just the subject name.
				int gradeId = classInfo.gradeId;
				GradeInfo grade = DatabaseController.getGradeInfo(activity, gradeId);
				String subject = classInfo.subjectName;
				if (holder.classIcon != null) {
					// Picks the icon by exact match on the Chinese subject name; anything
					// unmatched, including null, gets the generic icon.
					if ("语文".equals(subject)) {
						holder.classIcon.setImageResource(R.drawable.small_subject_chinese);
					} else if ("数学".equals(subject)) {
						holder.classIcon.setImageResource(R.drawable.small_subject_math);
					} else if ("英语".equals(subject)) {
						holder.classIcon.setImageResource(R.drawable.small_subject_english);
					} else if ("物理".equals(subject)) {
						holder.classIcon.setImageResource(R.drawable.small_subject_physics);
					} else if ("化学".equals(subject)) {
						holder.classIcon.setImageResource(R.drawable.small_subject_chemistry);
					} else if ("生物".equals(subject)) {
						holder.classIcon.setImageResource(R.drawable.small_subject_biology);
					} else if ("政治".equals(subject)) {
						holder.classIcon.setImageResource(R.drawable.small_subject_politics);
					} else if ("历史".equals(subject)) {
						holder.classIcon.setImageResource(R.drawable.small_subject_history);
					} else if ("地理".equals(subject)) {
						holder.classIcon.setImageResource(R.drawable.small_subject_geography);
					} else {
						holder.classIcon.setImageResource(R.drawable.small_no_subject);
					}
				}

				if (grade != null) {
					holder.classNameView.setText(grade.name + " " + classInfo.subjectName);
				} else {
					holder.classNameView.setText(classInfo.subjectName);
				}
				holder.totalCountView.setText("总人数 " + String.valueOf(classInfo.stuNumber));
				// "NORMAL" classes show the plain name, and every other type gets a status prefix
				// chosen by publicClassStatus.
				if ("NORMAL".equals(classInfo.classType)) {
					holder.classTitleView.setTextColor(activity.getResources().getColor(R.color.light_black));
					holder.classTitleView.setText(classInfo.className);
				} else {
					String prefix = "";
					if ("ONLINE".equals(classInfo.publicClassStatus)) {
						prefix = context.getString(R.string.text_prefix_public_class);
					} else if ("UNAUDITED".equals(classInfo.publicClassStatus)) {
						prefix = context.getString(R.string.text_prefix_public_class_unaudited);
					} else if ("OFFLINE".equals(classInfo.publicClassStatus)) {
						prefix = context.getString(R.string.text_prefix_public_class_offline);
					}
					// For example, a 4-character prefix and a 6-character name give name length
					// 10, red over [0,4) and light_black over [4,10). An unmatched status leaves
					// the prefix empty, so the red span covers nothing.
					int prefixLength = prefix.length();
					String name = prefix + classInfo.className;
					SpannableStringBuilder builder = new SpannableStringBuilder(name);
					ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.RED);
					builder.setSpan(redSpan, 0, prefixLength, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					ForegroundColorSpan blackSpan = new ForegroundColorSpan(activity.getResources().getColor(R.color.light_black));
					builder.setSpan(blackSpan, prefixLength, name.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					holder.classTitleView.setText(builder);
				}
		
				holder.newTopicView.setText(classInfo.newTopicNum);
				holder.newStudentView.setText(classInfo.newStusNum);
				holder.willTeacherView.setText(classInfo.spokenTopicNum);
				holder.urgentTopicNumberView.setText(classInfo.urgentTopicNum);

			}
			return convertView;
		}

		/**
		 * Holds the views looked up once per inflated row; classTitleView is looked up twice in
		 * getView to the same id.
		 */
		final class ViewHolder {
			public ImageView classIcon;
			public ImageView assistantIcon;
			public TextView classNameView;
			public TextView totalCountView;
			public TextView classTitleView;
			public TextView teacherNameView;
			public ImageView classOverBackground;

			public LinearLayout todayTopicAndStuLayout;
			public LinearLayout bottomAddTopicLayout;
			public RelativeLayout bottomAddStudentLayout;
			public RelativeLayout bottomWaitingLectureLayout;
			public RelativeLayout bottomUrgentSpeakLayout;
			public ImageView endCourseIcon;
			public ImageView editButton;
			public ImageView deleteButton;
			public TextView createTimeView;
			private TextView newTopicView;
			private TextView newStudentView;
			private TextView willTeacherView;
			private TextView urgentTopicNumberView;
			public ImageView editIcon;
		}
	}
 
	
}
