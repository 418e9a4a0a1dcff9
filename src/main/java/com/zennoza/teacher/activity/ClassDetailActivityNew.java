/*
 * Drives a class's home page. onCreate binds the layout with ButterKnife, reads the ClassInfo
 * extra and sets up the toolbar menu, chart, single-page pager and tab group. With a class it
 * loads the entry counts through ApiClient and sends GetRecentlyOneWeekTopicRequest.
 * onRequestFinished turns that answer into recentRecords and posts event codes to
 * ClassDetailNewHandler. The menu dialog is built once and routes choices to
 * ClassDetailNewItemClickListener. onActivityResult handles micro courses picked from the library
 * (code 1) and co-teacher changes (code 1003).
 */
package com.zennoza.teacher.activity;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zennoza.teacher.R;
import com.zennoza.teacher.api.ApiClient;
import com.zennoza.teacher.common.BottomSelectItem;
import com.zennoza.teacher.common.ClassInfo;
import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.IBottomSelectItem;
import com.zennoza.teacher.common.MicroCourseInfo;
import com.zennoza.teacher.common.UserInfo;
import com.zennoza.teacher.fragment.LookTopicFragmentNew;
import com.zennoza.teacher.network.request.AddOrRemoveWillTeachRequest;
import com.zennoza.teacher.network.request.GetRecentlyOneWeekTopicRequest;
import com.zennoza.teacher.network.request.ProtocolRequest;
import com.zennoza.teacher.utils.CommonUtils;
import com.zennoza.teacher.view.BottomSelectDialog;
import com.zennoza.teacher.view.CustomAlertDialog;
import com.zennoza.teacher.view.MyChartView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 班级详情（班级主页）：学生、待讲、学情、班级微课四个入口及其数量，最近七天的错题曲线，
 * 以及时间线 / 高频错题两个标签下的班级错题（LookTopicFragmentNew）。标题栏的菜单录制或从微课库
 * 选择微课，创建者管理合作老师，合作老师可以退出班级。
 */
public class ClassDetailActivityNew extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

	TextView toolbarTitle;
	Toolbar toolbar;
	MyChartView classDetailLineChartView;
	TextView classDetailMoreStudentTv;
	TextView classDetailMoreStudentCountTv;
	LinearLayout classDetailMoreStudentLl;
	TextView classDetailMoreToSpeakTv;
	TextView classDetailMoreToSpeakCountTv;
	LinearLayout classDetailMoreToSpeakLl;
	TextView tvLearnReprotNumber;
	LinearLayout classDetailMoreMicroCourseLl;
	TextView classDetailMoreMessageBoardTv;
	TextView tvClassMicNumber;
	LinearLayout classDetailMoreMessageBoardLl;
	public RadioGroup classDetailTimeLineRg;
	ViewPager viewpager;
	CollapsingToolbarLayout collapsingToolbarLayout;

	/**
	 * Null when the extra is missing. onCreate then stops after setting a fixed title, and
	 * onViewClicked and showMenuDialog return early.
	 */
	ClassInfo classInfo;
	/** The last seven days' topic counts, oldest first, keyed by the day of the month. */
	Map<String, Integer> recentRecords;
	/** The server's message when adding to the will-teach list failed. */
	String extraText;

	private UserInfo userInfo;
	private Unbinder unbinder;
	private LookTopicFragmentNew lookTopicFragment;
	private BottomSelectDialog menuDialog;
	private Handler handler = new ClassDetailNewHandler(this);

	/** Opens the class's page; its result (RESULT_OK when the class changed) reaches the fragment. */
	public static void start(Fragment fragment, ClassInfo classInfo, int requestCode) {
		// The fragment's activity is the context, but the fragment starts the screen, so the
		// result goes back to the fragment.
		Intent intent = new Intent(fragment.getActivity(), ClassDetailActivityNew.class);
		intent.putExtra("classInfo", classInfo);
		fragment.startActivityForResult(intent, requestCode);
	}

	/**
	 * 最近七天（含今天）的日期表，由远到近，计数均为 0
	 */
	static Map<String, Integer> createLastWeekMap() {
		// LinkedHashMap keeps insertion order, so the chart reads the days oldest first.
		Map<String, Integer> map = new LinkedHashMap<String, Integer>();
		// i runs from 6 down to 0, which is today minus six days through today. If today is March
		// 2 in a non-leap year, the keys are 24, 25, 26, 27, 28, 1, 2.
		for (int i = 6; i >= 0; i--) {
			// A fresh Calendar each pass keeps the offsets from adding up.
			Calendar day = Calendar.getInstance();
			day.add(Calendar.DAY_OF_MONTH, -i);
			map.put(dayKey(day), 0);
		}
		return map;
	}

	private static String dayKey(Calendar day) {
		// Only the day of the month is used. Seven consecutive days never repeat a number, since
		// every month has at least 28 days.
		return String.valueOf(day.get(Calendar.DAY_OF_MONTH));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_class_detail_new);
		// Binding has to run right after setContentView, before any view is touched.
		unbinder = ButterKnife.bind(this);
		classInfo = (ClassInfo) getIntent().getSerializableExtra("classInfo");
		userInfo = getCurrentUser();

		// The navigation button lands in onClick, which closes the page.
		toolbar.setNavigationOnClickListener(this);
		toolbar.inflateMenu(R.menu.menu_class_detail);
		// Every toolbar menu item opens the same bottom dialog.
		toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				showMenuDialog();
				return true;
			}
		});
		classDetailLineChartView.setClickable(false);
		classDetailLineChartView.disableMonthMode();
		classDetailLineChartView.setOffsetY(CommonUtils.scaleValue(8));
		classDetailLineChartView.setBottomPadding(CommonUtils.scaleValue(25));
		classDetailLineChartView.setStyle(MyChartView.Mstyle.Line);

		lookTopicFragment = new LookTopicFragmentNew();
		// The pager has a single page, always the same fragment. The tabs change what that
		// fragment loads, not the page.
		viewpager.setAdapter(new FragmentPagerAdapter(getFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				return lookTopicFragment;
			}

			@Override
			public int getCount() {
				return 1;
			}
		});
		// The time-line tab is checked before the listener is attached, so this first check does
		// not trigger a load.
		classDetailTimeLineRg.check(R.id.class_detail_time_line_rb);
		classDetailTimeLineRg.setOnCheckedChangeListener(this);

		if (classInfo == null) {
			toolbarTitle.setText("班级详情页");
			return;
		}
		toolbarTitle.setText(classInfo.className);
		loadStatistics();
		// The week's topics are asked for by subject code and by class id as a string.
		sendRequest(new GetRecentlyOneWeekTopicRequest(this, CommonUtils.subjectToCode(classInfo.subjectName),
				String.valueOf(classInfo.classId)));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Views are unbound after super.onDestroy.
		unbinder.unbind();
	}

	/** The four entries' counts (class_statistic). */
	final void loadStatistics() {
		ApiClient.getInstance().getClassStatistic(classInfo.createUserId, classInfo.classId, classInfo.subjectName)
				.map(new ClassStatisticFunction(this))
				.subscribe(new ClassStatisticConsumer(this), new ClassDetailStatisticErrorConsumer());
	}

	/** A failed count request leaves the counts as they are. */
	private static final class ClassDetailStatisticErrorConsumer implements io.reactivex.functions.Consumer<Throwable> {
		@Override
		public void accept(Throwable throwable) {
			// The error is only printed; the counts stay as they were.
			throwable.printStackTrace();
		}
	}

	public final ClassInfo getClassInfo() {
		return classInfo;
	}

	@Override
	public void onClick(View v) {
		// The toolbar's navigation button.
		finish();
	}

	public void onViewClicked(View view) {
		// Without a class there is nowhere to navigate.
		if (classInfo == null) {
			return;
		}
		switch (view.getId()) {
			case R.id.class_detail_more_student_ll:
				// Teachers get the class's pupils; the school's managers its list of the school's pupils.
				if (userInfo != null && "teacher".equals(userInfo.userType)) {
					Intent students = new Intent(this, StudentListActivity.class);
					students.putExtra("stuTitle", getString(R.string.allStudent));
					students.putExtra("newAddStu", "classAllStuList");
					students.putExtra("classInfo", classInfo);
					startActivity(students);
				} else {
					// The "showTitle" string is passed as it stands.
					SchoolStuListActivity.startForClass(this, "showTitle", classInfo.classId);
				}
				break;
			case R.id.class_detail_more_to_speak_ll:
				TopicLibraryActivity.startWithClassInfo(this, classInfo);
				break;
			case R.id.class_detail_more_micro_course_ll:
				AnalysisReportCategoryActivity.startWithClass(this, classInfo);
				break;
			case R.id.class_detail_more_message_board_ll:
				ClassMicListActivity.start(this, classInfo);
				break;
			default:
				break;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
			case R.id.class_detail_time_line_rb:
				lookTopicFragment.loadTimeLineTopics();
				break;
			case R.id.class_detail_look_topic_rb:
				lookTopicFragment.loadHighFrequencyTopics();
				break;
			default:
				break;
		}
	}

	/**
	 * 菜单：录制微课、从微课库选择；创建者管理合作老师，合作老师可以退出班级
	 */
	final void showMenuDialog() {
		if (classInfo == null) {
			return;
		}
		// The dialog is cached, so its items reflect beCreator as it was on the first open. The
		// ids 1 to 4 go to ClassDetailNewItemClickListener.
		if (menuDialog == null) {
			List<IBottomSelectItem> items = new ArrayList<IBottomSelectItem>();
			items.add(new BottomSelectItem(getString(R.string.record_micro_course), 1));
			items.add(new BottomSelectItem(getString(R.string.text_select_from_mic_libary), 2));
			// Creators get co-teacher management (4), and everyone else gets quit (3).
			if (classInfo.beCreator) {
				items.add(new BottomSelectItem(getString(R.string.cooperate_teacher), 4));
			} else {
				items.add(new BottomSelectItem(getString(R.string.quit_class), 3));
			}
			menuDialog = new BottomSelectDialog(this, items);
			menuDialog.setItemClickListener(new ClassDetailNewItemClickListener(this));
		}
		menuDialog.show();
	}

	final void showQuitClassDialog() {
		// Confirm goes to ClassDetailExitDialogListener, and cancel to ClassDetailDismissListener.
		new CustomAlertDialog.Builder(this).setTitle(R.string.quit_class)
				.setMessage(getString(R.string.quit_class_confirm, classInfo.className))
				.setPositiveButton(R.string.confirm_text, new ClassDetailExitDialogListener(this))
				.setNegativeButton(R.string.cancel, new ClassDetailDismissListener(this))
				.create().show();
	}

	/** Leaves the class as its co-teacher; ClassDetailExitConsumer closes the page with the result. */
	final void loadClassDetail() {
		// The loading indicator goes up before the call. userInfo must be non-null here.
		showLoading(true);
		ApiClient.getInstance().exitCoopClass(userInfo.userId, classInfo.classId)
				.map(new ClassDetailFlagMapper(this))
				.subscribe(new ClassDetailExitConsumer(this), new ClassDetailExitErrorConsumer(this));
	}

	@Override
	public final void onRequestFinished(int eventCode, ProtocolRequest request) {
		switch (eventCode) {
			case Event.EVENT_GET_RECENTLY_ONE_WEEK_TOPIC_SUCCESS:
				HashMap<Calendar, Integer> counts = ((GetRecentlyOneWeekTopicRequest) request).getWeekCounts();
				if (counts != null) {
					List<Calendar> days = new ArrayList<Calendar>(counts.keySet());
					// Calendar sorts by time, so later dates are written last. If the answer held
					// both the 5th of last month and the 5th of this month, the later one's count
					// is kept.
					Collections.sort(days);
					Map<String, Integer> records = createLastWeekMap();
					for (Calendar day : days) {
						// Days whose number is not among the seven keys are skipped, so the map
						// keeps exactly seven entries.
						if (records.containsKey(dayKey(day))) {
							records.put(dayKey(day), counts.get(day));
						}
					}
					// A null answer leaves the previous records, but the handler is still told the
					// request succeeded.
					recentRecords = records;
				}
				handler.sendEmptyMessage(Event.EVENT_GET_RECENTLY_ONE_WEEK_TOPIC_SUCCESS);
				break;
			case Event.EVENT_GET_RECENTLY_ONE_WEEK_TOPIC_FAILED:
				handler.sendEmptyMessage(Event.EVENT_GET_RECENTLY_ONE_WEEK_TOPIC_FAILED);
				break;
			case Event.EVENT_ADD_WILL_TEACH_SUCCESS:
				handler.sendEmptyMessage(Event.EVENT_ADD_WILL_TEACH_SUCCESS);
				break;
			case Event.EVENT_ADD_WILL_TEACH_FAILED:
				// Any other request type leaves extraText at its previous value.
				if (request instanceof AddOrRemoveWillTeachRequest) {
					extraText = ((AddOrRemoveWillTeachRequest) request).getErrorMessage();
				}
				handler.sendEmptyMessage(Event.EVENT_ADD_WILL_TEACH_FAILED);
				break;
			default:
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results or results without data are ignored for both request codes.
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		switch (requestCode) {
			case 1:
				// 从微课库选择的微课，推送给学生
				ArrayList<MicroCourseInfo> courses = (ArrayList<MicroCourseInfo>) data.getSerializableExtra("micList");
				if (courses != null && !courses.isEmpty()) {
					// The ids and points are joined with commas. For example, courses 12 and 15
					// with points "kp1" and an empty point give "12,15" and "kp1".
					String courseIds = "";
					String knowledgePoints = "";
					for (MicroCourseInfo info : courses) {
						courseIds += (courseIds.isEmpty() ? "" : ",") + info.courseId;
						if (!TextUtils.isEmpty(info.knowledgePoint)) {
							knowledgePoints += (knowledgePoints.isEmpty() ? "" : ",") + info.knowledgePoint;
						}
					}
					Intent intent = new Intent(this, MicroCourseConfirmActivity.class);
					intent.putExtra("action", "send_exist");
					intent.putExtra("knowledgePoints", knowledgePoints);
					intent.putExtra("courseIds", courseIds);
					// Request code 2 has no case below, so its result falls to the default branch.
					startActivityForResult(intent, 2);
				}
				break;
			case 1003:
				// 合作老师变更后的班级
				String coopTeacherIds = data.getStringExtra(Intent.EXTRA_TEXT);
				if (coopTeacherIds != null) {
					classInfo.coopTeacherIds = coopTeacherIds;
					Intent result = new Intent();
					result.putExtra("classInfo", classInfo);
					// The updated class is set as this page's result, so the calling fragment gets
					// it with RESULT_OK when the page finishes.
					setResult(RESULT_OK, result);
				}
				break;
			default:
				break;
		}
	}
}
