/*
 * Shows a class: onCreate reads the ClassInfo extra, wires views to onClick, and when a class is
 * present requests its statistics, a week of topic counts and its cover image. onRequestFinished
 * copies results into fields and posts an event code to ClassDetailHandler, which updates labels,
 * chart and toasts. Taps open other screens or toggle two bottom menus; topicMenuType, set by
 * showBottomSelectMenu or cleared by the add button, decides what the menu items pass on. Library
 * picks return through onActivityResult under request code 1 and are forwarded with the
 * studentInfo saved at the tap. showTopLayout and hideTopLayout slide the header and resize the
 * pager together.
 */
package com.zennoza.teacher.activity;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.ClassInfo;
import com.zennoza.teacher.common.CreateTopicInfo;
import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.MicroCourseInfo;
import com.zennoza.teacher.common.ProtocolAddressManager;
import com.zennoza.teacher.common.StudentInfo;
import com.zennoza.teacher.common.UserInfo;
import com.zennoza.teacher.fragment.LookTopicFragment;
import com.zennoza.teacher.fragment.ThisWeekKnowledgeRankFragment;
import com.zennoza.teacher.fragment.TimeLineFragment;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.network.request.AddOrRemoveWillTeachRequest;
import com.zennoza.teacher.network.request.ClassStatisticRequest;
import com.zennoza.teacher.network.request.GetRecentlyOneWeekTopicRequest;
import com.zennoza.teacher.network.request.ProtocolRequest;
import com.zennoza.teacher.net.NetworkUtils;
import com.zennoza.teacher.utils.CommonUtils;
import com.zennoza.teacher.utils.DialogUtils;
import com.zennoza.teacher.view.MyChartView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * Every view wired with setOnClickListener(this) lands in onClick, and the timeline radio group
 * reports to onCheckedChanged; both dispatch on view ids.
 */
@Deprecated
public class ClassDetailActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener
{
	public RelativeLayout titleBarRl;
	private TextView backTv;
	private TextView titleTv;
	private TextView addTv;
	private TextView shareTv;
	
	MyChartView lineChartView;
	
	TextView rocketTv;
	public LinearLayout naviBarLl;
	private int naviBarHeight;
	
	private RelativeLayout selectMenuRl;
	private LinearLayout selectMenuLl;
	
	private TextView microCourseTv;
	private TextView studyPlanTv;
	private TextView fromLibTv;
	private TextView cancelTv;
	
	TextView studentCountTv;
	TextView speakCountTv;
	TextView microCourseCountTv;
	TextView messageBoardCountTv;
	TextView studyPlanCountTv;
	
	private LinearLayout moreStudentLl;
	private LinearLayout moreToSpeakLl;
	private LinearLayout moreMicroCourseLl;
	private LinearLayout moreMessageBoardLl;
	
	public RadioGroup timeLineRg;
	private Fragment timeLineFragment;
	private Fragment thisWeekRankFragment;
	private Fragment lookTopicFragment;
	
	private LinearLayout bottomSelectMenuLl;
	private RelativeLayout bottomSelectMenuRl;
	/**
	 * Set to true by showBottomSelectMenu and to false by the add button; the micro course and
	 * from-lib menu items read it to decide whether to use the topic selected in
	 * LookTopicFragment.
	 */
	private boolean topicMenuType=false;//true:从话题详情弹出的菜单
	
	private RelativeLayout rightBottomMenuRl;
	private LinearLayout rightBottomMenuLl;
	private TextView cancelRightBottomMenuTv;
	private TextView addToTopicTv;
	private TextView messageTv;
	
	public ViewPager topicTabPager;
	private ClassDetailFrgAdapter pagerAdapter;
	
	/**
	 * Filled by ClassDetailImageLoadListener when the cover finishes loading; stays null when
	 * classInfo.cover is not positive or the load fails.
	 */
	public Bitmap coverBitmap;
	
	/**
	 * The four count texts below hold raw strings from ClassStatisticRequest; ClassDetailHandler
	 * shows "0" for any that is empty or the literal text "null".
	 */
	String studentCountText;
	String classMessageCountText;
	String courseCountText;
	String spokenTopicCountText;
	/**
	 * Day-to-count map replaced on each weekly-topic success; it may be null, which hides the
	 * chart.
	 */
	HashMap<Calendar,Integer> recentDays;
	
	public View topLayout;//顶部布局
	public View topLayout2;//顶部布局 2
	public View viewPagerLayout;//viewPager 布局
	/**
	 * In pixels; the strip of topLayout2 that stays on screen when the header is hidden, since the
	 * hidden translation is -(topLayout2 height - radioGroupHeight). Example: height 300 and
	 * radioGroupHeight 48 give a hidden translation of -252.
	 */
	float radioGroupHeight;//mRadio 本身高度
	
	/**
	 * Null when the intent lacks the "classInfo" extra; then no requests are sent, the title falls
	 * back to a fixed text, and onClick ignores every view except back.
	 */
	private ClassInfo classInfo;
	
	String studyPlanCountText;
	
	private UserInfo userInfo;
	
	/**
	 * 最近七天（含今天）的日期表，计数均为 0
	 */
	public static HashMap<Calendar,Integer> createRecentWeekMap()
	{
		// Builds seven entries, one per day from today back six days, each counting 0.
		HashMap<Calendar,Integer> map = new HashMap<Calendar,Integer>();
		for (int i = 0; i < 7; i++)
		{
			Calendar day = Calendar.getInstance();
			// The product is int arithmetic; its largest value, for i = 6, is 518,400,000 ms, well
			// within int range. Keys keep the current time of day, so consecutive keys differ by
			// exactly 86,400,000 ms.
			day.setTimeInMillis(System.currentTimeMillis() - i * 24 * 60 * 60 * 1000);
			map.put(day, 0);
		}
		return map;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_class_detail);
		
        Intent in = getIntent();
        if (in != null)
        {
            // May stay null if the extra is absent or the intent is null; everything below checks
            // classInfo before using it.
            classInfo = (ClassInfo) in.getSerializableExtra("classInfo"); 
        }
		titleBarRl = (RelativeLayout) this.findViewById(R.id.ctn_title_bar);
		backTv = (TextView)this.findViewById(R.id.btn_back);
		backTv.setVisibility(View.VISIBLE);
		backTv.setOnClickListener(this);

		titleTv = (TextView)this.findViewById(R.id.txt_title);
		titleTv.setVisibility(View.VISIBLE);
		
		addTv = (TextView) this.findViewById(R.id.txt_add);
		addTv.setVisibility(View.VISIBLE);
		addTv.setOnClickListener(this);
		
		shareTv = (TextView) this.findViewById(R.id.txt_share);
		shareTv.setVisibility(View.VISIBLE);
		shareTv.setOnClickListener(this);
		
		lineChartView = (MyChartView) this.findViewById(R.id.class_detail_line_chart_view);
		lineChartView.setClickable(false);
		// Starts the chart without points; points are added only when the weekly counts arrive in
		// ClassDetailHandler.
		lineChartView.resetStep();
		lineChartView.disableMonthMode();
		// Offsets are passed through CommonUtils.scaleValue so they follow the screen scale rather
		// than raw pixels.
		lineChartView.setOffsetY(CommonUtils.scaleValue(8));
		lineChartView.setBottomPadding(CommonUtils.scaleValue(25));
		lineChartView.setStyle(MyChartView.Mstyle.Line);
		
		rocketTv = (TextView) this.findViewById(R.id.class_detail_rocket_tv);
		rocketTv.setOnClickListener(this);
		
		// The same id is looked up again below as bottomSelectMenuRl, so both fields point at one
		// view: the add-button toggle and hideBottomSelectMenu act on the same menu.
		selectMenuRl = (RelativeLayout) this.findViewById(R.id.bottom_select_menu_rl);
		selectMenuRl.setOnClickListener(this);
		selectMenuLl = (LinearLayout) this.findViewById(R.id.bottom_select_menu_ll);
		microCourseTv = (TextView) this.findViewById(R.id.bottom_select_menu_micro_cource_tv);
		microCourseTv.setOnClickListener(this);
		microCourseTv.setVisibility(View.VISIBLE);
		studyPlanTv = (TextView) this.findViewById(R.id.bottom_select_menu_study_plan_tv);
		studyPlanTv.setOnClickListener(this);
		studyPlanTv.setVisibility(View.VISIBLE);
		fromLibTv = (TextView) this.findViewById(R.id.bottom_select_menu_from_lib_tv);
		fromLibTv.setOnClickListener(this);
		fromLibTv.setVisibility(View.VISIBLE);
		cancelTv = (TextView) this.findViewById(R.id.bottom_select_menu_cancel_tv);
		cancelTv.setOnClickListener(this);
		
		studentCountTv = (TextView) this.findViewById(R.id.class_detail_more_student_count_tv);
		speakCountTv = (TextView) this.findViewById(R.id.class_detail_more_to_speak_count_tv);
		microCourseCountTv = (TextView) this.findViewById(R.id.class_detail_more_micro_course_count_tv);
		messageBoardCountTv = (TextView) this.findViewById(R.id.class_detail_more_message_board_count_tv);
		studyPlanCountTv = (TextView) this.findViewById(R.id.class_detail_more_study_plan_count_tv);
		
		moreStudentLl = (LinearLayout) this.findViewById(R.id.class_detail_more_student_ll);
		moreStudentLl.setOnClickListener(this);
		moreToSpeakLl = (LinearLayout) this.findViewById(R.id.class_detail_more_to_speak_ll);
		moreToSpeakLl.setOnClickListener(this);
		moreMicroCourseLl = (LinearLayout) this.findViewById(R.id.class_detail_more_micro_course_ll);
		moreMicroCourseLl.setOnClickListener(this);
		moreMessageBoardLl = (LinearLayout) this.findViewById(R.id.class_detail_more_message_board_ll);
		moreMessageBoardLl.setOnClickListener(this);
		
		LinearLayout moreStudyPlanLl = (LinearLayout) this.findViewById(R.id.class_detail_more_study_plan_ll);
		moreStudyPlanLl.setOnClickListener(this);
		
		naviBarLl = (LinearLayout) this.findViewById(R.id.class_detail_navi_bar_ll);
		TextView allStudentTv = (TextView) naviBarLl.findViewById(R.id.class_detail_all_student_tv);
		allStudentTv.setOnClickListener(this);
		TextView allKnowledgeTv = (TextView) naviBarLl.findViewById(R.id.class_detail_all_knowledge_tv);
		allKnowledgeTv.setOnClickListener(this);
		
		timeLineRg = (RadioGroup) this.findViewById(R.id.class_detail_time_line_rg);
		timeLineRg.setOnCheckedChangeListener(this);
		
		bottomSelectMenuRl = (RelativeLayout) this.findViewById(R.id.bottom_select_menu_rl);
		bottomSelectMenuRl.setOnClickListener(this);
		bottomSelectMenuLl = (LinearLayout) this.findViewById(R.id.bottom_select_menu_ll);
		// 右下角 menu
		rightBottomMenuRl=(RelativeLayout)findViewById(R.id.rl_right_bottom_menu);
		rightBottomMenuRl.setOnClickListener(this);
		addToTopicTv = (TextView) this.findViewById(R.id.tv_right_view02);
		addToTopicTv.setText(R.string.add_to_topic_library);
		addToTopicTv.setOnClickListener(this);
		messageTv = (TextView) this.findViewById(R.id.tv_right_view03);
		messageTv.setText("留言");
		// The message item stays hidden; its click case in onClick is reachable only if other code
		// makes it visible.
		messageTv.setVisibility(View.GONE);
		messageTv.setOnClickListener(this);
		cancelRightBottomMenuTv=(TextView)findViewById(R.id.tv_cancel_right_bottom_menu);
		cancelRightBottomMenuTv.setOnClickListener(this);
		rightBottomMenuLl=(LinearLayout)findViewById(R.id.ll_right_bottom_menu);
		
		topicTabPager = (ViewPager)this.findViewById(R.id.topic_tab_pager);
		// Constructing the adapter also creates the three fragments into their fields, so
		// lookTopicFragment is set from here on, which the casts in onClick and onCheckedChanged
		// rely on.
		pagerAdapter = new ClassDetailFrgAdapter(getFragmentManager());
		topicTabPager.setAdapter(pagerAdapter);
		topicTabPager.setOnPageChangeListener(pageChangeListener);
		
		topLayout = findViewById(R.id.class_detail_top_layout);
		topLayout2 = findViewById(R.id.class_detail_top_layout2);
		viewPagerLayout = findViewById(R.id.class_detail_view_pager_layout);
		
		// getDimension returns pixels as a float, matching the pixel heights and translations it
		// is combined with later.
		radioGroupHeight = getResources().getDimension(R.dimen.class_detail_radio_group_heigh);
		//记录当前用户信息
        userInfo = getCurrentUser();
        
        // Created here so ClassDetailImageLoadListener can dismiss it when the cover load ends.
        progressDialog=DialogUtils.createLoadingDialog(this);
        
        //在教师模式下 增加 作业布置功能
        if (userInfo != null && !"teacher".equals(userInfo.userType))
        {
        	// A null userInfo keeps the item visible; only a known user whose type is not
        	// "teacher" hides it.
        	studyPlanTv.setVisibility(View.GONE);
        }
        
		if (classInfo != null)
		{
			titleTv.setText(classInfo.className);
			// Both requests report back through onRequestFinished with their own success and
			// failure codes.
			sendRequest(new ClassStatisticRequest(classInfo.createUserId, classInfo.classId+"", classInfo.subjectName));
			// The subject name is converted to a code with CommonUtils.subjectToCode before being
			// sent, while the statistics request above gets the name itself.
			sendRequest(new GetRecentlyOneWeekTopicRequest(this,CommonUtils.subjectToCode(classInfo.subjectName),String.valueOf(classInfo.classId)));
			
			// A positive cover is treated as a file id and appended as the file_id query parameter
			// to the download address.
			if(classInfo.cover>0){
				String imageUri = ProtocolAddressManager.FILE_DOWNLOAD+"?file_id="+classInfo.cover;
				DisplayImageOptions displayImageOptions=new DisplayImageOptions.Builder().cacheOnDisk(true).build();
	            // Loads into memory, not into a view, with a 40x40 target size and disk caching;
	            // the listener keeps the resulting bitmap.
	            ImageLoader.getInstance().loadImage(imageUri, new ImageSize(40,40),displayImageOptions, new ClassDetailImageLoadListener(this));
			}
		}
		else
		{
			titleTv.setText("班级详情页");
		}
	}
	ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener()
	{
		@Override
		public void onPageSelected(int position)
		{
			// Keeps the radio group in step with a swiped page; check() fires onCheckedChanged
			// only when the checked button changes, and that then calls setCurrentItem for the
			// page already shown.
			switch (position)
			{
			case 0:
				timeLineRg.check(R.id.class_detail_time_line_rb);
				((LookTopicFragment) lookTopicFragment).showTopicsByTime();
				break;
			case 1:
				timeLineRg.check(R.id.class_detail_this_week_rank_rb);
				break;
			case 2:
				timeLineRg.check(R.id.class_detail_look_topic_rb);
				((LookTopicFragment) lookTopicFragment).showHighFrequencyTopics();{break;}
			default:
				break;
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

		@Override
		public void onPageScrollStateChanged(int state) { }
	};
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onStop()
	{
		super.onStop();
		// Closes both menus so they are not left open when the user returns; each hide method acts
		// only when its menu is visible.
		hideBottomSelectMenu();
		hideRightBottomMenu();
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) 
	{
		super.onWindowFocusChanged(hasFocus);
		
		naviBarHeight = naviBarLl.getMeasuredHeight();
		
		naviBarHeight = getResources().getDimensionPixelSize(R.dimen.class_detail_navi_bar_heigh);
	}
	public Dialog progressDialog;
	@Override
	public final void onRequestFinished(int eventCode, ProtocolRequest request)
	{
		// Event codes are 153/154 for statistics success/failure, 161/162 for the weekly counts,
		// and 132/1330 for will-teach success/failure. Fields are filled here and all view work is
		// posted to resultHandler, which was created with the activity on the main thread.
		switch (eventCode)
		{
		case Event.EVENT_GET_CLASS_STATISTIC_SUCCESS:
			// Fields are updated only for a ClassStatisticRequest; the success message is posted
			// either way, so the handler then shows whatever texts the fields already hold.
			if (request instanceof ClassStatisticRequest)
			{
				ClassStatisticRequest classStatisticRequest = (ClassStatisticRequest) request;
				studyPlanCountText=classStatisticRequest.getStudyPlan();
				spokenTopicCountText=classStatisticRequest.getSpokenTopic();
				studentCountText=classStatisticRequest.getStudent();
				classMessageCountText=classStatisticRequest.getClassMessage();
				courseCountText=classStatisticRequest.getCourse();
			}
			resultHandler.sendEmptyMessage(Event.EVENT_GET_CLASS_STATISTIC_SUCCESS);
			break;
		case Event.EVENT_GET_CLASS_STATISTIC_FAILED:
			resultHandler.sendEmptyMessage(Event.EVENT_GET_CLASS_STATISTIC_FAILED);
			break;
		case Event.EVENT_GET_RECENTLY_ONE_WEEK_TOPIC_SUCCESS:
			// The request is cast without a type check; the map replaces any earlier one and is
			// logged entry by entry before the handler draws it.
			recentDays=((GetRecentlyOneWeekTopicRequest)request).getWeekCounts();
			if(recentDays!=null){
				for (Map.Entry<Calendar, Integer> entry:recentDays.entrySet()) {
					AppLogger.debug("-----ECENTLY_ONE--------getKey="+entry.getKey()+" getValue="+entry.getValue());
				}
			}
			resultHandler.sendEmptyMessage(Event.EVENT_GET_RECENTLY_ONE_WEEK_TOPIC_SUCCESS);
			break;
		case Event.EVENT_GET_RECENTLY_ONE_WEEK_TOPIC_FAILED:
			resultHandler.sendEmptyMessage(Event.EVENT_GET_RECENTLY_ONE_WEEK_TOPIC_FAILED);
			break;
		case Event.EVENT_ADD_WILL_TEACH_SUCCESS:
			AppLogger.debug("--TopicDetailActivity-----EVENT_ADD_WILL_TEACH_SUCCESS ="+"");
			resultHandler.sendEmptyMessage(Event.EVENT_ADD_WILL_TEACH_SUCCESS);
		break;
		case Event.EVENT_ADD_WILL_TEACH_FAILED:
			if (request instanceof AddOrRemoveWillTeachRequest)
			{
				// Kept for the handler's toast; when empty or left null the handler shows a
				// generic failure text instead.
				addTopicResult=((AddOrRemoveWillTeachRequest)request).getErrorMessage();
			}
			resultHandler.sendEmptyMessage(Event.EVENT_ADD_WILL_TEACH_FAILED);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Last error text from a failed will-teach request; it is overwritten only by the next
	 * failure.
	 */
	String addTopicResult;
	
	/**
	 * @Description: 消息事件接收器
	 */
	private Handler resultHandler = new ClassDetailHandler(this);
	
	
	/**
	 * Holds the activity weakly. progressDialog is dismissed on both completion and failure, and a
	 * completed bitmap is stored in coverBitmap.
	 */
	class ClassDetailImageLoadListener implements ImageLoadingListener{
		/**
		 * Weak reference so a slow image load does not hold the activity in memory.
		 */
		private WeakReference<ClassDetailActivity> activity;
		public ClassDetailImageLoadListener(ClassDetailActivity activity){
			this.activity = new WeakReference<ClassDetailActivity>(activity);
		}
		@Override
		public void onLoadingStarted(String imageUri, View view) { 
			AppLogger.debug("-------mClassInfo---onLoadingStarted--"+(activity.get().classInfo==null)+"-----");
		}
			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				activity.get().progressDialog.dismiss();
				AppLogger.debug("-------mClassInfo---onLoadingFailed--"+(activity.get().classInfo==null)+"-----");
			}
			
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				activity.get().progressDialog.dismiss();
				// The bitmap is stored in a field; this listener does not attach it to any view.
				activity.get().coverBitmap = loadedImage;
			}
			@Override
			public void onLoadingCancelled(String imageUri, View view) { 
			}
		}
	
	/**
	 * @Description: 类详细信息页 Handler
	 */
	public static class ClassDetailHandler extends Handler{
		
		/**
		 * Weak reference checked at the start of every message; a collected activity makes the
		 * message a no-op.
		 */
		private WeakReference<ClassDetailActivity> activityReference;
		
		private ClassDetailHandler(ClassDetailActivity csActivity){
			activityReference = new WeakReference<ClassDetailActivity>(csActivity);
		}
		
		@Override
		public void handleMessage(Message msg) 
		{
			ClassDetailActivity csActivity = activityReference.get();
			if (null == csActivity) 
			{
				return;
			}
			int what = msg.what;
			switch (what)
			{
			case Event.EVENT_GET_CLASS_STATISTIC_SUCCESS:
				// Clears chart points and shows the chart before the counts are set, then each
				// label falls back to "0" when its text is empty or "null". Example: a student
				// text of "12" shows 12, while "null" shows 0.
				csActivity.lineChartView.clearStep();
				csActivity.lineChartView.setVisibility(View.VISIBLE);
				if (!TextUtils.isEmpty(csActivity.spokenTopicCountText) && !"null".equals(csActivity.spokenTopicCountText)) {
					csActivity.speakCountTv.setText(csActivity.spokenTopicCountText);
				}else {
					csActivity.speakCountTv.setText("0");
				}
				if (!TextUtils.isEmpty(csActivity.studyPlanCountText) && !"null".equals(csActivity.studyPlanCountText)) {
					csActivity.studyPlanCountTv.setText(csActivity.studyPlanCountText);
				}else {
					csActivity.studyPlanCountTv.setText("0");
				}
				if (!TextUtils.isEmpty(csActivity.studentCountText) && !"null".equals(csActivity.studentCountText)) {
					csActivity.studentCountTv.setText(csActivity.studentCountText);
				}else {
					csActivity.studentCountTv.setText("0");
				}
				if (!TextUtils.isEmpty(csActivity.classMessageCountText) && !"null".equals(csActivity.classMessageCountText)) {
					csActivity.messageBoardCountTv.setText(csActivity.classMessageCountText);
				}else {
					csActivity.messageBoardCountTv.setText("0");
				}
				if (!TextUtils.isEmpty(csActivity.courseCountText) && !"null".equals(csActivity.courseCountText)) {
					csActivity.microCourseCountTv.setText(csActivity.courseCountText);
				}else {
					csActivity.microCourseCountTv.setText("0");
				}
				
				
				break;
			case Event.EVENT_GET_CLASS_STATISTIC_FAILED:
				// Only a toast; the count labels keep whatever text the layout gave them.
				csActivity.showToast("获取班级信息失败");
				break;
			case Event.EVENT_GET_RECENTLY_ONE_WEEK_TOPIC_SUCCESS:
				// lastPositiveCount ends as the last positive count seen. Only whether it is above zero
				// matters, so the chart shows when any day has a count.
				Integer lastPositiveCount = 0;
				if (csActivity.recentDays != null) 
				{
					// index numbers the entries in the map's iteration order for addStep, and each
					// step also carries the day's timestamp from its key.
					int index = 0;
					for (Map.Entry<Calendar, Integer> entry:csActivity.recentDays.entrySet()) 
					{
						if (entry.getValue()>0) 
						{
							lastPositiveCount=entry.getValue();
						}
						csActivity.lineChartView.addStep(index, entry.getKey().getTimeInMillis(), entry.getValue());
						index ++;
					}
					
					// Example: counts of 0, 0, 3, 0, 0, 1, 0 leave a positive value, so the chart
					// shows; seven zeros hide it.
					if (lastPositiveCount > 0) 
					{
						csActivity.lineChartView.setVisibility(View.VISIBLE);
					}
					else 
					{
						csActivity.lineChartView.setVisibility(View.GONE);
					}
				}
				else 
				{
					csActivity.lineChartView.setVisibility(View.GONE);
				}
				break;
			case Event.EVENT_GET_RECENTLY_ONE_WEEK_TOPIC_FAILED:
				// A failed weekly request hides the chart even if statistics made it visible.
				csActivity.lineChartView.setVisibility(View.GONE);
				break;
			case Event.EVENT_ADD_WILL_TEACH_SUCCESS:
				// Closes the bottom menu on success; the request itself is sent from the
				// right-bottom menu, which onClick has already closed.
				csActivity.hideBottomSelectMenu();
				csActivity.showToast("已添加到待讲列表");
				break;
			case Event.EVENT_ADD_WILL_TEACH_FAILED:
				// Prefers the server's error text stored by onRequestFinished, falling back to a
				// generic message.
				if (TextUtils.isEmpty(csActivity.addTopicResult))
				{
					csActivity.showToast("添加失败");
				}
				else
				{
					csActivity.showToast(csActivity.addTopicResult);
				}
				break;
			default:
				break;
			}
		}
	}
	
	class ClassDetailTranslateUpdateListener implements ValueAnimator.AnimatorUpdateListener
	{
		/**
		 * Used by hideTopLayout: each frame moves topLayout2 by the animated translation.
		 */
		private WeakReference<ClassDetailActivity> activity;
		public ClassDetailTranslateUpdateListener(ClassDetailActivity activity){
			this.activity = new WeakReference<ClassDetailActivity>(activity);
		}
		@Override
		public void onAnimationUpdate(ValueAnimator animation)
		{
			// The animator is built with ofFloat, so the value unboxes to a float.
			float currentValue = (float) animation.getAnimatedValue();
			activity.get(). topLayout2.setTranslationY(currentValue);
		}
	}
	
	class ClassDetailHeightListener implements ValueAnimator.AnimatorUpdateListener
	{
		
		/**
		 * Used by hideTopLayout alongside an animation of the pager's y toward 0.
		 */
		private WeakReference<ClassDetailActivity> activity;
		public ClassDetailHeightListener(ClassDetailActivity activity){
			this.activity = new WeakReference<ClassDetailActivity>(activity);
		}
		@Override
		public void onAnimationUpdate(ValueAnimator animation)
		{
			float currentValue = (float) animation.getAnimatedValue();
			RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) activity.get().viewPagerLayout.getLayoutParams();
			// Height = display height - radioGroupHeight + current y. Example: a 1920 px display,
			// radioGroupHeight 48 and y at 0 give 1872, so the pager fills everything below the
			// radio strip.
			p.height = (int) (activity.get().getWindowManager().getDefaultDisplay().getHeight() - activity.get().radioGroupHeight + currentValue);
			activity.get().viewPagerLayout.requestLayout();
		}
	}
	
	class ClassDetailTranslateListener implements ValueAnimator.AnimatorUpdateListener
	{
		/**
		 * Used by showTopLayout alongside an animation of the pager's y toward the header's
		 * visible height.
		 */
		private WeakReference<ClassDetailActivity> activity;
		public ClassDetailTranslateListener(ClassDetailActivity activity){
			this.activity = new WeakReference<ClassDetailActivity>(activity);
		}
		@Override
		public void onAnimationUpdate(ValueAnimator animation)
		{
			// The guard skips frames whose value is not a Float, so only float animations resize
			// the pager.
			if (animation.getAnimatedValue() instanceof Float)
			{
				float currentValue = (float) animation.getAnimatedValue();
				RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) activity.get().viewPagerLayout.getLayoutParams();
				// Height = display height - radioGroupHeight - current y. Example: display 1920,
				// radioGroupHeight 48 and y at its 252 target give 1620, shrinking the pager as it
				// moves down.
				p.height = (int) (activity.get().getWindowManager().getDefaultDisplay().getHeight() - activity.get().radioGroupHeight - currentValue);
				activity.get().viewPagerLayout.requestLayout();
			}
		}
	}
	
	class ClassDetailAnimationListener implements ValueAnimator.AnimatorUpdateListener
	{
		/**
		 * Used by showTopLayout: moves topLayout2 from its hidden offset back to 0 each frame.
		 */
		private WeakReference<ClassDetailActivity> activity;
		public ClassDetailAnimationListener(ClassDetailActivity activity){
			this.activity = new WeakReference<ClassDetailActivity>(activity);
		}
		@Override
		public void onAnimationUpdate(ValueAnimator animation)
		{
			Float currentValue = (float) animation.getAnimatedValue();
			activity.get().topLayout2.setTranslationY(currentValue);
		}
	}
	
	public class ClassDetailFrgAdapter extends FragmentPagerAdapter
	{

		/**
		 * Backing list for the pager; getCount and getItem read it by position.
		 */
		private ArrayList<Fragment> fragments;

		public ClassDetailFrgAdapter(FragmentManager fm) {
			super(fm);
			fragments = new ArrayList<Fragment>();
			// Each fragment is created only if its field is still null, and the instances live in
			// the activity's fields rather than in the adapter.
			if (null == timeLineFragment) {
				timeLineFragment = new TimeLineFragment();
			}
			if (null == thisWeekRankFragment) {
				thisWeekRankFragment = new ThisWeekKnowledgeRankFragment();
			}
			if (null == lookTopicFragment) {
				lookTopicFragment = new LookTopicFragment();
			}
			// 需要按照添加的顺序
			fragments.add(lookTopicFragment);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}
	}

	@Override
	public void onBackPressed() {
		// Back first closes the bottom menu, then the right-bottom menu, and leaves the screen
		// only when neither is open.
		if (bottomSelectMenuRl.getVisibility() == View.VISIBLE) {
			hideBottomSelectMenu();
		} else if(rightBottomMenuRl.getVisibility() == View.VISIBLE){
			hideRightBottomMenu();
		}else {
				super.onBackPressed();
		}
	}
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId)
	{
		switch (checkedId) {
		case R.id.class_detail_time_line_rb:
			// setCurrentItem fires onPageSelected when the page changes, which checks the button
			// already checked; RadioGroup.check returns early for the current id, so the two
			// listeners don't loop.
			topicTabPager.setCurrentItem(0, true);
			((LookTopicFragment) lookTopicFragment).showTopicsByTime();
			break;
		case R.id.class_detail_this_week_rank_rb:
			topicTabPager.setCurrentItem(1, true);
			break;
		case R.id.class_detail_look_topic_rb:
			topicTabPager.setCurrentItem(2, true);
			((LookTopicFragment) lookTopicFragment).showHighFrequencyTopics();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Request codes 1000 and 1001 are handled here; request code 1 is handled by the separate
		// RESULT_OK block below.
		switch (resultCode)
		{
		case android.app.Activity.RESULT_OK:
			switch (requestCode)
			{
				// Knowledge picker started from the all-knowledge tap; the chosen knowledges
				// string is passed to LookTopicFragment.updateData.
				case 1000:
					// 添加知识点回调
					String knowledgesStr = data.getStringExtra("knowledges");
					if (!TextUtils.isEmpty(knowledgesStr)) {
						if (lookTopicFragment != null) {
							((LookTopicFragment) lookTopicFragment).updateData(classInfo, knowledgesStr, null,true);
						}
					}
					break;
				// Student picker started from the all-students tap; the chosen ids are passed to
				// LookTopicFragment.updateData.
				case 1001:
					// 添加学生回调
					String stuIdsStr = data.getStringExtra("stuIds");
					if(TextUtils.isEmpty(stuIdsStr)){
						// Returning here skips the block below, which only handles request code 1,
						// so nothing is lost.
						return;
					}
					if (lookTopicFragment != null) {
						((LookTopicFragment) lookTopicFragment).updateData(classInfo, null, stuIdsStr,true);
					}
					break;
				default:
					break;
				}
			break;
		default:
			break;
		}
		if (resultCode == RESULT_OK)// 选择微课返回
		{
			// Micro course library opened by the from-lib menu item with request code 1; a null
			// intent is ignored.
			if (requestCode == 1 && data != null) {
				selectedMicroCourses = (ArrayList<MicroCourseInfo>) data.getSerializableExtra("micList");
				if (selectedMicroCourses != null && selectedMicroCourses.size() > 0) 
				{
					Intent intent = new Intent(this, MicroCourseConfirmActivity.class);
					// 1）从微课库添加(action = “send_exist”)
					intent.putExtra("action", "send_exist");

					// Ids are joined with commas in list order, and empty knowledge points are
					// skipped without leaving stray commas. Example: ids 5, 9, 12 with points "A",
					// "", "B" give "5,9,12" and "A,B".
					String courseIds = "";
					String knowledgePoints = "";
					for (int i = 0, size = selectedMicroCourses.size(); i < size; i++) {
						MicroCourseInfo info = selectedMicroCourses.get(i);
						
						if (i == 0) {
							courseIds = String.valueOf(info.courseId);
						} else {
							courseIds += "," + info.courseId;
						}
						
						if (TextUtils.isEmpty(knowledgePoints)) {
							if (!TextUtils.isEmpty(info.knowledgePoint)) {
								knowledgePoints = info.knowledgePoint;
							}
						} else {
							if (!TextUtils.isEmpty(info.knowledgePoint)) {
								knowledgePoints += "," + info.knowledgePoint;
							}
						}
					}
					
					intent.putExtra("knowledgePoints", knowledgePoints);
					intent.putExtra("courseIds", courseIds);
					// studentInfo is set by a from-lib tap in topic mode and cleared by a from-lib
					// tap outside topic mode.
					if (studentInfo != null) {
						intent.putExtra("student_info", studentInfo);
					}
					// Opens the confirm screen under request code 2 with the joined ids and
					// points.
					startActivityForResult(intent, 2);
				}
			}
		}
	}
	/**
	 * @Description: 右下角 sheetPop menu
	 */
	private void hideRightBottomMenu(){
		// Acts only when the menu is visible, so calling it on a closed menu, as onStop does,
		// changes nothing.
		if (rightBottomMenuRl.getVisibility() == View.VISIBLE){
			Animation animation = AnimationUtils.loadAnimation(
					ClassDetailActivity.this, R.anim.anim_fade_out);
			rightBottomMenuLl.setAnimation(animation);
			rightBottomMenuRl.setVisibility(View.GONE);
			rightBottomMenuLl.setVisibility(View.GONE);
		}
	}
	
	private void hideBottomSelectMenu()
	{
		// Same visible-only check as hideRightBottomMenu; both fields refer to the menu the add
		// button toggles.
		if (bottomSelectMenuRl.getVisibility() == View.VISIBLE)
		{
			Animation animation = AnimationUtils.loadAnimation(ClassDetailActivity.this,
					R.anim.anim_fade_out);
			bottomSelectMenuLl.setAnimation(animation);
			bottomSelectMenuRl.setVisibility(View.GONE);
			bottomSelectMenuLl.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 显示底部弹出菜单
	 */
	public final void showBottomSelectMenu() 
	{
		// Marks topic mode even when the menu is already open, so the menu items use the selected
		// topic from LookTopicFragment.
		topicMenuType=true;
		if (bottomSelectMenuRl.getVisibility() == View.GONE) 
		{
			bottomSelectMenuRl.setVisibility(View.VISIBLE);
			bottomSelectMenuLl.setVisibility(View.VISIBLE);
			
			Animation animation = AnimationUtils.loadAnimation(ClassDetailActivity.this,
					R.anim.anim_fade_in);
			bottomSelectMenuLl.setAnimation(animation);
		}
	}
	/**
	 * 显示sheetPop menu
	 */
	public final void showRightBottomMenu() 
	{
		// Does nothing if the menu is already visible, so repeated calls do not restart the
		// fade-in.
		if (rightBottomMenuRl.getVisibility() == View.GONE) 
		{
			rightBottomMenuRl.setVisibility(View.VISIBLE);
			rightBottomMenuLl.setVisibility(View.VISIBLE);
			
			Animation animation = AnimationUtils.loadAnimation(ClassDetailActivity.this,
					R.anim.anim_fade_in);
			rightBottomMenuLl.setAnimation(animation);
		}
	}
	
	/** Whether the bottom menu is open (the topic list closes it when scrolled). */
	public final boolean isBottomLayoutShow() {
		return bottomSelectMenuRl.getVisibility() == View.VISIBLE;
	}

	public final void removeReplyAndHomeworkList() {
		// Only closes the bottom menu.
		hideBottomSelectMenu();
	}

	/** The navigation bar with its back-to-top button. */
	public final void showRaiseHand() {
		// Delegates to showNaviBar, which also shows the back-to-top button.
		showNaviBar();
	}

	/**
	 * 显示导航条
	 */
	public final void showNaviBar() 
	{
		// Shows the bar only when it is hidden and LookTopicFragment is on screen, and shows the
		// back-to-top button with it.
		if (naviBarLl.getVisibility() == View.GONE
				&& lookTopicFragment != null && lookTopicFragment.isVisible()) 
		{
			Animation animation = AnimationUtils.loadAnimation(this,
					R.anim.class_detail_select_fade_in);
			naviBarLl.startAnimation(animation);
			naviBarLl.setVisibility(View.VISIBLE);
			rocketTv.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 隐藏导航条
	 */
	public final void hideNaviBar() 
	{
		// Hides the bar and the back-to-top button together, with no animation.
		naviBarLl.setVisibility(View.GONE);
		rocketTv.setVisibility(View.GONE);
	}
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		ev.getY();
		return super.dispatchTouchEvent(ev);
	}
	
	/**
	 * 显示顶部布局
	 */
	public final void showTopLayout()
	{
		// A negative translation means the header is at least partly hidden, so there is something
		// to bring back.
		if (this.topLayout2.getTranslationY() < 0) 
		{
			// The pager's y target is the visible header height. Example: topLayout2 300 px tall
			// with radioGroupHeight 48 gives 252.
			int toRealHeight = (int) (topLayout2.getHeight() - radioGroupHeight);
			
			ObjectAnimator moveAnim = ObjectAnimator.ofFloat(
					viewPagerLayout, "y", toRealHeight);
			moveAnim.setDuration(1000);
			moveAnim.addUpdateListener(new ClassDetailTranslateListener(this));
			moveAnim.start();
			
			// Animates the header from its hidden offset, -(height - radioGroupHeight), back to 0
			// over the same second as the pager move.
			ValueAnimator animator = ValueAnimator.ofFloat(-topLayout2.getHeight() + radioGroupHeight, 0);
			animator.setTarget(topLayout2);
			animator.setInterpolator(new AccelerateDecelerateInterpolator());
			animator.setDuration(1000).start();
			AppLogger.debug("--LookTopicFragment-showTopLayout ="+(-topLayout.getHeight()-topLayout.getHeight()));
			animator.addUpdateListener(new ClassDetailAnimationListener(this));
		}
	}
	
	/**
	 * 隐藏顶部布局
	 */
	public final void hideTopLayout()
	{
		// Runs unless the header is already at its hidden offset. Example: height 300 and
		// radioGroupHeight 48 give -252, so a translation of -100 still hides.
		if (topLayout2.getTranslationY() > -topLayout2.getHeight() + radioGroupHeight)
		{
			ObjectAnimator moveAnim = ObjectAnimator.ofFloat(
					viewPagerLayout, "y",0);
			moveAnim.setDuration(1000);
			moveAnim.addUpdateListener(new ClassDetailHeightListener(this));
			moveAnim.start();
			
			// Slides the header up until only radioGroupHeight of it remains on screen.
			ValueAnimator animator = ValueAnimator.ofFloat(0, -topLayout2.getHeight() + radioGroupHeight);
			AppLogger.debug("--LookTopicFragment-onAnimationUpdate-hideTopLayout--getHeight="+topLayout2.getHeight()+",mRadioGroupHeight="+radioGroupHeight);
			animator.setTarget(topLayout2);
			animator.setDuration(1000).start();
			animator.setInterpolator(new AccelerateDecelerateInterpolator());
			animator.addUpdateListener(new ClassDetailTranslateUpdateListener(this));
		}
	}
	
	/**
	 * 是否显示顶部布局
	 */
	public final boolean isTopLayoutVisible()
	{
		// True while the header has not reached its hidden offset, including a partly hidden
		// header.
		return  topLayout2.getTranslationY() > -topLayout2.getHeight() + radioGroupHeight;
	}
	
	/**
	 * 获取班级实体类
	 */
	public final ClassInfo getClassInfo()
	{
		return classInfo;
	}
	
	/**
	 * Last list picked from the micro course library; read only inside onActivityResult.
	 */
	private ArrayList<MicroCourseInfo> selectedMicroCourses;
	/**
	 * Student taken from the selected topic on a from-lib tap in topic mode, sent to the confirm
	 * screen with the picked courses.
	 */
	private StudentInfo studentInfo;
	
	@Override
	public void onClick(View v) 
	{
		// With no classInfo every click except back is ignored, including share and the menu items.
		if (classInfo == null && v.getId() != R.id.btn_back)
		{
			AppLogger.debug("-----ClassDetail---onClick--mClassInfo == null-----");
			return;
		}
		switch (v.getId())
		{
		case R.id.btn_back:
			finish();
			break;
		case R.id.txt_add:
			if (classInfo != null)
			{
				// An open course that is not ONLINE shows a tip and opens no menu.
				if ("OPEN_COURSE".equals(classInfo.classType)
						&& !"ONLINE".equals(classInfo.publicClassStatus)) {
					Toast.makeText(this, R.string.text_add_tips,
							Toast.LENGTH_SHORT).show();
					break;
				}
				
				// The add button opens the menu outside topic mode, so the menu items ignore any
				// selected topic.
				topicMenuType=false;
				// Toggles the menu: opens it with a fade-in when closed, closes it with a fade-out
				// otherwise.
				if (selectMenuRl.getVisibility() != View.VISIBLE) 
				{
					selectMenuLl.setVisibility(View.VISIBLE);
					selectMenuRl.setVisibility(View.VISIBLE);
					
					Animation animation = AnimationUtils.loadAnimation(ClassDetailActivity.this,
							R.anim.anim_fade_in);
					selectMenuLl.startAnimation(animation);
				}
				else 
				{
					Animation animation = AnimationUtils.loadAnimation(ClassDetailActivity.this,
							R.anim.anim_fade_out);
					selectMenuLl.startAnimation(animation);
					selectMenuLl.setVisibility(View.GONE);
					selectMenuRl.setVisibility(View.GONE);
				}
			}
			break;
		case R.id.txt_share:
			if (classInfo != null)
			{
				// Same open-course check as the add button; otherwise the class is passed to the
				// QR code screen.
				if ("OPEN_COURSE".equals(classInfo.classType)
						&& !"ONLINE"
								.equals(classInfo.publicClassStatus)) {
					Toast.makeText(this, R.string.text_share_tips,
							Toast.LENGTH_SHORT).show();
					break;
				}
				Intent intent = new Intent(ClassDetailActivity.this, ClassQRCodeActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("classInfo", classInfo);
				intent.putExtras(bundle);
				startActivity(intent);
			}
			break;
		case R.id.class_detail_rocket_tv:
			// Scrolls the topic list to the top only if it has rows, then hides the button either
			// way.
			if (((LookTopicFragment) lookTopicFragment).listView.getChildCount() > 0) 
			{
				((LookTopicFragment) lookTopicFragment).listView.setSelection(0);
			}
			rocketTv.setVisibility(View.GONE);
			break;
		case R.id.bottom_select_menu_rl:
			hideBottomSelectMenu();
			break;
		case R.id.bottom_select_menu_micro_cource_tv:
			// In topic mode the selected topic is passed on if there is one; with no fragment
			// nothing opens. Outside topic mode the screen opens without a topic.
			if(topicMenuType){
				if (lookTopicFragment != null)
				{
					CreateTopicInfo selectedTopic = ((LookTopicFragment)lookTopicFragment).selectedTopic;
					if (selectedTopic!=null)
					{
						Intent intent=new Intent(this,MicroCourseActivity.class);
						intent.putExtra("createTopic", selectedTopic);
						startActivity(intent);
					}else {
						Intent intent=new Intent(this,MicroCourseActivity.class);
						startActivity(intent);
					}
				}
			}else {
				Intent intent=new Intent(this,MicroCourseActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.bottom_select_menu_study_plan_tv:
			AppLogger.debug("ClassDetailActivity---------mTopicBottomMenuType="+topicMenuType);
			// Declared in this case but scoped to the whole switch block, so the later cases
			// assign it without declaring it; each case runs alone and never reads a value set by
			// another.
			CreateTopicInfo selectedTopic = ((LookTopicFragment) lookTopicFragment).selectedTopic;
			StudentInfo info = null;
			// With a selected topic, the topic's pupil becomes the homework's student; otherwise
			// the homework screen gets null.
			if (selectedTopic != null)
			{
				info = new StudentInfo();
				info.pupilId = selectedTopic.getPupilId();
				info.realName = selectedTopic.getPupilName();
				info.pupilUserName = selectedTopic.getPupilUsername();
				info.pupilHeaderPic = selectedTopic.getPupilHeaderPic();
			}
			CreateHomeworkActivity.startForStudent(ClassDetailActivity.this, classInfo, info);
			break;
		case R.id.bottom_select_menu_from_lib_tv:
			// In topic mode the library opens only when a topic is selected, and studentInfo is
			// filled for the result handler. Outside topic mode studentInfo is cleared.
			if (topicMenuType)//弹出类型
			{
				if (lookTopicFragment != null)
				{
					selectedTopic = ((LookTopicFragment)lookTopicFragment).selectedTopic;
					if (selectedTopic != null)
					{
						studentInfo = new StudentInfo();
						studentInfo.pupilId = selectedTopic.getPupilId();
						studentInfo.pupilHeaderPic = selectedTopic.getPupilHeaderPic();
						studentInfo.pupilUserName = selectedTopic.getPupilUsername();
						studentInfo.realName = selectedTopic.getPupilName();
						// Also records the topic id, unlike the student built for homework above.
						studentInfo.topicId = selectedTopic.getId();
							
						Intent intent=new Intent(this,MicroCourseLibraryActivity.class);
						intent.putExtra("selectMicroCourse", "selectMicroCourse");
						startActivityForResult(intent, 1);
					}
				}
				break;
			}
			// Clears any student saved by an earlier topic-mode tap so the confirm screen is not
			// tied to a student.
			studentInfo = null;
			Intent intent=new Intent(this,MicroCourseLibraryActivity.class);
			intent.putExtra("selectMicroCourse", "selectMicroCourse");
			startActivityForResult(intent, 1);
			break;
		case R.id.bottom_select_menu_cancel_tv:
			hideBottomSelectMenu();
			break;
		case R.id.class_detail_more_student_ll:
			if (classInfo != null)
			{
				// Teachers get the class student list; other users, or an unknown user, get the
				// school student list for the class id.
				if (userInfo != null && "teacher".equals(userInfo.userType)) {
					Intent stuListIntent = new Intent(this, StudentListActivity.class);
					stuListIntent.putExtra("stuTitle", getResources().getString(R.string.allStudent));
					stuListIntent.putExtra("newAddStu", "classAllStuList");
					stuListIntent.putExtra("classInfo", classInfo);
					startActivity(stuListIntent);
				}else{
					SchoolStuListActivity.startForClass(ClassDetailActivity.this, "showTitle", classInfo.classId);
				}
			}
			break;
		case R.id.class_detail_more_to_speak_ll:
			if (classInfo != null)
			{
				TopicLibraryActivity.startWithClassInfo(this, classInfo);
			}
			break;
		case R.id.class_detail_more_micro_course_ll:
			// No null check is needed here because the guard at the top of onClick has already
			// returned when classInfo is null.
			Intent courseIntent = new Intent(this, StudyPlanAndMicroCourseListActivity.class);
			courseIntent.putExtra("operate", 1);
			courseIntent.putExtra("classInfo", classInfo);
			startActivity(courseIntent);
			break;
		case R.id.class_detail_more_message_board_ll:
			if (classInfo != null)
			{
				Intent msgIntent = new Intent(this, MessageBoardActivity.class);
				msgIntent.putExtra("clsId", classInfo.classId);
				startActivity(msgIntent);
			}
			break;
		case R.id.class_detail_more_study_plan_ll:
			if (classInfo != null) 
			{
				// The homework list is started without the class; classInfo only gates the tap.
				HomeworkListActivitiy.start(this);
			}
			break;
		case R.id.class_detail_all_student_tv:
			if (classInfo != null) 
			{
				Intent studentListIntent = new Intent(this,
						SelectTeaOrStuStudentActivity.class);
				studentListIntent.putExtra("stuOrTea", "getStuList");
				studentListIntent.putExtra("classId", classInfo.classId);
				studentListIntent.putExtra("subjectName", classInfo.subjectName);
				studentListIntent.putExtra("newAddTopic", "all_student");
				// Result code 1001 is handled in onActivityResult and passes the chosen students
				// to LookTopicFragment.
				startActivityForResult(studentListIntent, 1001);
			}
			break;
		case R.id.class_detail_all_knowledge_tv:
			if (classInfo != null) 
			{
				Intent knowledgeListIntent = new Intent(this, KnowledgeListActivity.class);
				knowledgeListIntent.putExtra("newAddTopic", "all_knowledge");
				knowledgeListIntent.putExtra("classId", classInfo.classId);
				knowledgeListIntent.putExtra("subjectName", classInfo.subjectName);
				// Result code 1000 is handled in onActivityResult and passes the chosen knowledges
				// to LookTopicFragment.
				startActivityForResult(knowledgeListIntent, 1000);
			}
			break;
		/******************sheetPop menu**************/
		case R.id.tv_cancel_right_bottom_menu:
		case R.id.rl_right_bottom_menu:
			// A tap on the cancel item or on the dimmed background both close the menu.
			hideRightBottomMenu();
			break;
		case R.id.tv_right_view02:
			if (lookTopicFragment != null)
			 {
				 selectedTopic = ((LookTopicFragment)lookTopicFragment).selectedTopic;
				 if (selectedTopic != null)
				 {
					 // Checks network, then user, then user type before sending; each failing
					 // check shows its own toast and sends nothing.
					 if (!NetworkUtils.isNetworkAvailable(this))
					 {
						 showToast(getString(R.string.no_network));
					 }
					 else 
					 {
						 if (userInfo != null)
						 {
							 if ("teacher".equals(userInfo.userType))
							 {
								 // The outcome returns through onRequestFinished as a will-teach
								 // success or failure.
								 sendRequest(new AddOrRemoveWillTeachRequest(""+userInfo.userId, ""+selectedTopic.getId()));
							 }
							 else 
							 {
								 showToast("添加失败！请确认教师身份");
							 }
						}
						 else 
						 {
							 showToast("添加到待讲失败！");
						}
					}
				}
				else 
				{
					showToast("添加失败");
				}
			}
			else 
			{
				showToast("添加失败");
			}
			// The menu closes whatever the outcome, including when no request was sent.
			hideRightBottomMenu();
			break;
		case R.id.tv_right_view03:
			// Opens the class message board, as the message board row does, or shows a toast when
			// the class is missing.
			if (classInfo != null)
			{
				Intent msgIntent = new Intent(this,MessageBoardActivity.class);
				msgIntent.putExtra("clsId", classInfo.classId);
				startActivity(msgIntent);
			}
			else
			{
				showToast("未找到班级信息！");
			}
		default:
			break;
		}
	}
}
