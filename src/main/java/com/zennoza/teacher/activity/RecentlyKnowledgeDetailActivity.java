/*
 * Shows the topics and students linked to one knowledge point of a class, and lets the teacher act
 * on either. onCreate reads the knowledge point, class, date and timeline flag from the intent
 * and, when point and class are present, sends a topic request and a student request.
 * onRequestFinished stores each result in a field and posts the event code to refreshHandler,
 * which refreshes the topic list and the student grid in the header. Taps on a student, a topic
 * row or the send-all button set selectedStudent, selectedView and isSendAllMode, which the menu
 * handlers in onClick read to choose where to go. A library pick returns with request code 4 and
 * is forwarded to a confirm screen.
 */
package com.zennoza.teacher.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennoza.teacher.R;
import com.zennoza.teacher.adapter.CreateTopicAdapter;
import com.zennoza.teacher.common.ClassInfo;
import com.zennoza.teacher.common.CreateTopicInfo;
import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.MicroCourseInfo;
import com.zennoza.teacher.common.ProtocolAddressManager;
import com.zennoza.teacher.common.StudentInfo;
import com.zennoza.teacher.common.UserInfo;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.net.NetworkUtils;
import com.zennoza.teacher.network.request.AddOrRemoveWillTeachRequest;
import com.zennoza.teacher.network.request.GetStuListByClassIdAndKnowledgeRequest;
import com.zennoza.teacher.network.request.ProtocolRequest;
import com.zennoza.teacher.network.request.TopicByKnowledgeRequest;
import com.zennoza.teacher.utils.CommonUtils;
import com.zennoza.teacher.utils.FileUtils;
import com.zennoza.teacher.view.CircleImageView;
import com.zennoza.teacher.view.CustomGridView;
import com.zennoza.teacher.view.SwipeRefreshLayout;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 最近知识点列表页面
 * 
 */
public class RecentlyKnowledgeDetailActivity extends BaseActivity implements SwipeRefreshLayout.OnLoadListener{

	/**标题  返回键 */
	private TextView backButton;
	private TextView titleView;

	/**知识点详情 */
	ListView listView;
	View headerView;

	/** 下拉刷新/上拉加载  */
	SwipeRefreshLayout swipeRefresh;
	
	/** 最近知识点列表*/  
	List<CreateTopicInfo>  topicList;
	/**
	 * Paged copy of topicList that loadNextTopics fills; loadedCount is the index of the next
	 * entry to copy.
	 */
	List<CreateTopicInfo>  topicItems = new ArrayList<CreateTopicInfo>();
	/** 最近知识点列表*/
	CreateTopicAdapter topicAdapter;

	/** 选中的作品*/
	View selectedView;
	
	private RelativeLayout bottomMenuLayout;
	private LinearLayout bottomMenuContent;
	private TextView studyPlanView;
	private TextView microCourseView;
	private TextView  fromLibView;
	private TextView cancelView;
	
	RelativeLayout rightMenuLayout;
	LinearLayout rightMenuContent;
	private TextView addTopicView;
	private TextView messageView;

	private TextView cancelRightView;
	
    /** 微课列表*/
    private ArrayList<MicroCourseInfo> microCourseList;

    /** 所有学生列表 */
    List<StudentInfo>  studentList;

    /** 选中的学生*/
    private StudentInfo selectedStudent;

    private UserInfo currentUser;

    /** 单独发送还是批量发送*/
    boolean isSendAllMode;
    /**
     * Set in onRequestFinished before the add-to-library result is posted; the handler shows it as
     * a toast.
     */
    String resultMessage ;
    private boolean isTimeline;

	private String knowledgePoint;

	int loadedCount = 0;

	CustomGridView gridView;
	private TextView knowledgeNameView;
	
	/** 传过来的班级信息*/
	ClassInfo classInfo;
	/**
	 * Built while the activity is constructed, so handleMessage runs on that thread, the main
	 * thread, where the adapters can be updated.
	 */
	private Handler refreshHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case Event.EVENT_GET_TOPIC_BY_KNOWLEDGE_SUCCESS:
					// The adapter receives the whole topicList, and the load indicator is then
					// cleared.
					topicAdapter.setTopics(topicList);
					swipeRefresh.setLoading(false);
					break;

				// The grid adapter reads studentList directly, so notifying it picks up the list
				// stored in onRequestFinished.
				case Event.EVENT_GET_STU_LIST_BY_CLASSID_AND_KNOWLEDGE_SUCCESS:
					((StudentAdapter) gridView.getAdapter()).notifyDataSetChanged();
					break;
				case Event.EVENT_ADD_WILL_TEACH_SUCCESS:
					showToast(resultMessage);
					break;
				case Event.EVENT_ADD_WILL_TEACH_FAILED:
					showToast(resultMessage);
					break;
				default:
					break;
			}
		}
	};

	/** 由话题信息生成对应的学生信息 */
	static StudentInfo toStudentInfo(CreateTopicInfo topicInfo) {
		// Copies id, user name, real name and avatar from the topic. topicId is not copied here.
		StudentInfo studentInfo = new StudentInfo();
		studentInfo.pupilId = topicInfo.getPupilId();
		studentInfo.pupilUserName = topicInfo.getPupilUsername();
		studentInfo.realName = topicInfo.getPupilName();
		studentInfo.pupilHeaderPic = topicInfo.getPupilHeaderPic();
		return studentInfo;
	}

	/** 按次序加载5个 */
	void loadNextTopics() {
		// Copies up to five entries. Example: with 12 topics and loadedCount at 10, indexes 10 and
		// 11 are added, the last three rounds skip, and loadedCount ends at 12. A null list counts
		// as 0, so nothing is added.
		int total = topicList != null ? topicList.size() : 0;
		for (int i = 0; i < 5; i++) {
			if (loadedCount <= total - 1) {
				topicItems.add(topicList.get(loadedCount++));
			}
		}
	}
	/** 加载更多 */
	@Override
	public final void onLoadMore2() {
		// The next page is appended synchronously, so the indicator is switched off again in the
		// same call.
		swipeRefresh.setLoading(true);
		loadNextTopics();
		topicAdapter.notifyDataSetChanged();
		swipeRefresh.setLoading(false);
	}

	@Override
	public final void onRequestFinished(int requestId, ProtocolRequest request) {
		// Request ids are the same event codes the handler switches on. Result fields are set
		// here, before posting, so the handler reads fresh data.
		switch (requestId) {
			case Event.EVENT_GET_TOPIC_BY_KNOWLEDGE_SUCCESS:
				topicList = ((TopicByKnowledgeRequest) request).getTopicList();
				refreshHandler.sendEmptyMessage(Event.EVENT_GET_TOPIC_BY_KNOWLEDGE_SUCCESS);
				break;
			case Event.EVENT_GET_TOPIC_BY_KNOWLEDGE_FAILED:
				refreshHandler.sendEmptyMessage(Event.EVENT_GET_TOPIC_BY_KNOWLEDGE_FAILED);
				break;
			case Event.EVENT_GET_STU_LIST_BY_CLASSID_AND_KNOWLEDGE_SUCCESS:
				AppLogger.debug("--RecentlyKnowledgeDetailActivity--onUpdate-1111----");
				// The grid adapter reads this field for its count and its cells.
				studentList = ((GetStuListByClassIdAndKnowledgeRequest)request).getStudents();
				refreshHandler.sendEmptyMessage(Event.EVENT_GET_STU_LIST_BY_CLASSID_AND_KNOWLEDGE_SUCCESS);
			case Event.EVENT_GET_STU_LIST_BY_CLASSID_AND_KNOWLEDGE_FAILD:
				AppLogger.debug("--RecentlyKnowledgeDetailActivity--onUpdate--2222-----");
				refreshHandler.sendEmptyMessage(Event.EVENT_GET_STU_LIST_BY_CLASSID_AND_KNOWLEDGE_FAILD);
				break;

			case Event.EVENT_ADD_WILL_TEACH_SUCCESS:
				AppLogger.debug("--RecentlyKnowledgeDetailActivity-----EVENT_ADD_WILL_TEACH_SUCCESS=");
				resultMessage = "添加成功";
				refreshHandler.sendEmptyMessage(Event.EVENT_ADD_WILL_TEACH_SUCCESS);
				break;
			case Event.EVENT_ADD_WILL_TEACH_FAILED:
				// The error text is taken only from an AddOrRemoveWillTeachRequest. Any other
				// request leaves the previous resultMessage in place for the toast.
				if (request instanceof AddOrRemoveWillTeachRequest) {
					resultMessage = ((AddOrRemoveWillTeachRequest) request).getErrorMessage();
				}
				refreshHandler.sendEmptyMessage(Event.EVENT_ADD_WILL_TEACH_FAILED);
				break;
			default:
				break;
		}
	}

	/**
	 * Field initialisers run before onCreate, so this listener exists when it is passed to the
	 * adapter below.
	 */
	private CreateTopicAdapter.ItemClickListener topicItemListener = new TopicActionClickListener(RecentlyKnowledgeDetailActivity.this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recently_knowledge_detail);
		
		backButton = (TextView) findViewById(R.id.btn_back);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		
		titleView = (TextView) findViewById(R.id.txt_title);
		titleView.setText("知识点");
		titleView.setVisibility(View.VISIBLE);
		
		listView = (ListView) findViewById(R.id.listview_class_detail);
		// listItemListener is a field set at construction, so it is already non-null here.
		listView.setOnItemClickListener(this.listItemListener);
		topicAdapter = new CreateTopicAdapter(this, topicItemListener);
		listView.setFocusable(false);
		
		bottomMenuLayout = (RelativeLayout) findViewById(R.id.bottom_select_menu_rl);
		bottomMenuLayout.setOnClickListener(this);
		
		bottomMenuContent = (LinearLayout) findViewById(R.id.bottom_select_menu_ll);
		
		studyPlanView = (TextView) findViewById(R.id.bottom_select_menu_study_plan_tv);
		studyPlanView.setVisibility(View.VISIBLE);
		studyPlanView.setOnClickListener(this);
		
		microCourseView =  (TextView) findViewById(R.id.bottom_select_menu_micro_cource_tv);
		microCourseView.setVisibility(View.VISIBLE);
		microCourseView.setOnClickListener(this);
		
		fromLibView = (TextView) findViewById(R.id.bottom_select_menu_from_lib_tv);
		fromLibView.setOnClickListener(this);
		
		cancelView =  (TextView) findViewById(R.id.bottom_select_menu_cancel_tv);
		cancelView.setOnClickListener(this);

		rightMenuLayout = (RelativeLayout) findViewById(R.id.rl_right_bottom_menu);
		rightMenuLayout.setOnClickListener(this);
		
		rightMenuContent = (LinearLayout) findViewById(R.id.ll_right_bottom_menu);
		
		addTopicView = (TextView) findViewById(R.id.tv_right_view02);
		addTopicView.setText(R.string.add_to_topic_library);
		addTopicView.setOnClickListener(this);

		messageView = (TextView) findViewById(R.id.tv_right_view03);
		messageView.setText("留言");
		messageView.setOnClickListener(this);
		
		// The header is added before setAdapter. Older platform versions of ListView refuse
		// headers added after an adapter is set.
		headerView = LayoutInflater.from(this).inflate(R.layout.include_recently_knowledge_header_view, null);
		listView.addHeaderView(headerView);
		listView.setAdapter(topicAdapter);

		cancelRightView = (TextView) findViewById(R.id.tv_cancel_right_bottom_menu);
		cancelRightView.setOnClickListener(this);
		// The grid and the knowledge name sit inside the header, so they are looked up on
		// headerView rather than the activity.
		gridView = (CustomGridView) headerView.findViewById(R.id.recently_knowledge_detail_gridview);
		gridView.setOnItemClickListener(this.gridItemListener);
		knowledgeNameView = (TextView) headerView.findViewById(R.id.recently_knowledge_detail_knowledge_name);

		StudentAdapter adapter = new StudentAdapter();
		gridView.setAdapter(adapter);

		TextView allSend = (TextView) headerView.findViewById(R.id.recently_knowledge_detail_all_send_tv);
        allSend.setOnClickListener(this);

		swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
		// No pull-to-refresh handler is set. Only load-more at the end of the list, through
		// onLoadMore2, is active.
		swipeRefresh.setOnRefreshListener(null);
		swipeRefresh.setColorSchemeColors(R.color.holo_blue_bright,
				R.color.holo_green_light, R.color.app_color,
				R.color.holo_orange_light);
		swipeRefresh.setOnLoadListener(this);
		swipeRefresh.setMode(SwipeRefreshLayout.Mode.PULL_FROM_END);
		swipeRefresh.setLoadWithoutScrollable(false);
		currentUser=getCurrentUser();
		
		
		Intent intent = getIntent();
		if (intent != null) {
			knowledgePoint= intent.getStringExtra("key_knowledge");
			classInfo = (ClassInfo) intent.getSerializableExtra("key_classInfo");

			String knowledgeCount = intent.getStringExtra("key_knowledge_count");
			String mDate = intent.getStringExtra("key_date");
			isTimeline = intent.getBooleanExtra("key_is_timeline", false);
			AppLogger.debug("--RecentlyKnowledgeDetailActivity---mDate="+mDate);
			// Both requests need a knowledge point and a class. Without them both lists stay empty
			// and the header name is not set.
			if (!TextUtils.isEmpty(knowledgePoint) && classInfo != null) {
				knowledgeNameView.setText(knowledgePoint+" "+knowledgeCount);

				// Both requests carry the same class, point, timeline flag and date, and their
				// results come back through onRequestFinished.
				sendRequest(new TopicByKnowledgeRequest(RecentlyKnowledgeDetailActivity.this, classInfo, knowledgePoint, isTimeline, mDate));

				sendRequest(new GetStuListByClassIdAndKnowledgeRequest(classInfo, knowledgePoint, isTimeline, mDate));
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 4 is the one the from-library branches of onClick use. Code 5, used for the
		// confirm screen below, is not handled here.
		if (resultCode == Activity.RESULT_OK
				&& requestCode == 4) {
			microCourseList = (ArrayList<MicroCourseInfo>) data.getSerializableExtra("micList");
			AppLogger.debug("--RecentlyKnowledgeDetailActivity----micList=" + microCourseList);
			if (microCourseList != null && microCourseList.size() > 0)
			{
				Intent intent = new Intent(this, MicroCourseConfirmActivity.class);
				intent.putExtra("action", "send_exist");
				// Example: courses with ids 3, 8 and 11 and points "a", "" and "b" give courseIds
				// "3,8,11" and knowledgePoints "a,b"; empty points are skipped.
				String courseIds = "";
				String knowledgePoints = "";
				int count = microCourseList.size();
				for (int i = 0; i < count; i ++)
				{
					MicroCourseInfo micModel = microCourseList.get(i);

					if (i == 0)
					{
						courseIds = micModel.courseId + "";
					}
					else
					{
						courseIds = courseIds + "," + micModel.courseId;
					}
					if (TextUtils.isEmpty(knowledgePoints))
					{
						if (!TextUtils.isEmpty(micModel.knowledgePoint))
						{
							knowledgePoints = micModel.knowledgePoint;
						}
					}
					else
					{
						if (!TextUtils.isEmpty(micModel.knowledgePoint))
						{
							knowledgePoints = knowledgePoints + "," + micModel.knowledgePoint;
						}
					}
				}
				intent.putExtra("knowledgePoints", knowledgePoints);
				// Send-all mode forwards every loaded student. Single mode forwards
				// selectedStudent, set by a grid tap or by the from-library branch.
				if (isSendAllMode)
				{
					intent.putExtra("student_infos", (ArrayList<StudentInfo>)studentList);
				}
				else
				{
					intent.putExtra("student_info", selectedStudent);
				}
				intent.putExtra("courseIds", courseIds);
				startActivityForResult(intent, 5);
			}
		}
	}

	final void showBottomMenu() {
		// The menu is opened only from GONE, so repeated taps do not restart the fade-in.
		if (bottomMenuLayout.getVisibility() == View.GONE) {
			bottomMenuLayout.setVisibility(View.VISIBLE);
			bottomMenuContent.setVisibility(View.VISIBLE);
			Animation animation = AnimationUtils.loadAnimation(this, R.anim.anim_fade_in);
			bottomMenuContent.setAnimation(animation);
		}
	}

	final void showRightMenu() {
		if (rightMenuLayout.getVisibility() == View.GONE) {
			rightMenuLayout.setVisibility(View.VISIBLE);
			rightMenuContent.setVisibility(View.VISIBLE);
			Animation animation = AnimationUtils.loadAnimation(this, R.anim.anim_fade_in);
			rightMenuContent.setAnimation(animation);
		}
	}

	/** 隐藏菜单*/
	private void  hideBottomMenu() {
		// Does nothing unless the menu is visible. The fade-out is attached, then both views are
		// hidden at once.
		if (bottomMenuLayout.getVisibility() == View.VISIBLE) {
			Animation animation = AnimationUtils.loadAnimation(this, R.anim.anim_fade_out);
			bottomMenuContent.setAnimation(animation);
			bottomMenuLayout.setVisibility(View.GONE);
			bottomMenuContent.setVisibility(View.GONE);
			
		}
	}

	/** 隐藏菜单*/
	private void  hideRightMenu() {
		if (rightMenuLayout.getVisibility() == View.VISIBLE) {
			Animation animation = AnimationUtils.loadAnimation(this, R.anim.anim_fade_out);
			rightMenuContent.setAnimation(animation);
			rightMenuLayout.setVisibility(View.GONE);
			rightMenuContent.setVisibility(View.GONE);
		}
	}


	@Override
	public void onBackPressed() {
		// Back closes an open menu first, checking the bottom menu before the right one. Only with
		// both closed does it leave the screen.
		if (bottomMenuLayout.getVisibility() == View.VISIBLE) {
			hideBottomMenu();
		} else if (rightMenuLayout.getVisibility() == View.VISIBLE) {
			hideRightMenu();
		} else {
			super.onBackPressed();
		}
	}

	/** 学生条目的视图缓存 */
	private final class ViewHolder {

		/**
		 * Views of one grid cell, stored on the cell under tag_first so a recycled cell skips
		 * findViewById.
		 */
		TextView nameView;
		CircleImageView avatarView;
	}

	/** grid列表数据的适配器 */
	private final class StudentAdapter extends BaseAdapter {
		/**
		 * The adapter reads the activity's studentList field directly, and a null list counts as 0
		 * cells.
		 */
		private LayoutInflater inflater;
		private DisplayImageOptions imageOptions;

		public StudentAdapter() {
			inflater = LayoutInflater.from(RecentlyKnowledgeDetailActivity.this);
			// A failed load shows the default student drawable, a placeholder shows while loading,
			// and images are cached in memory.
			imageOptions = new DisplayImageOptions.Builder()
					.showImageOnFail(R.drawable.studentself)
					.showImageOnLoading(R.drawable.topic_loading)
					.cacheInMemory(true)
					.considerExifParams(true).build();
		}

		@Override
		public final int getCount() {
			return studentList == null ? 0 : studentList.size();
		}

		@Override
		public final Object getItem(int position) {
			return studentList.get(position);
		}

		@Override
		public final long getItemId(int position) {
			return position;
		}

		@Override
		public final View getView(int position, View convertView, ViewGroup parent) {
			StudentInfo topicInfo = studentList.get(position);
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.recently_knowledge_detail_header_imageview, null);
				holder.nameView = (TextView) convertView.findViewById(R.id.recently_knowledge_username);
				holder.avatarView = (CircleImageView) convertView.findViewById(R.id.recently_knowledge_header_imageview);
			} else {
				// Recycled cells get their holder back from tag_first, which is set again at the
				// end of every bind.
				holder = (ViewHolder) convertView.getTag(R.id.tag_first);
			}
			String avatarUrl = "";
			// 下载小学生头像
			if (!TextUtils.isEmpty(topicInfo.pupilHeaderPic)) {
				// The URL is the cover download address followed by the file name taken from the
				// stored picture path.
				avatarUrl = ProtocolAddressManager.COVER_DOWNLOAD_ADDRESS + FileUtils
						.getFileName(topicInfo.pupilHeaderPic);
				ImageLoader.getInstance().displayImage(avatarUrl, holder.avatarView, imageOptions);
			} else {
				ImageLoader.getInstance().displayImage("drawable://2131231720", holder.avatarView, imageOptions);
			}
			
			// The real name is shown when present; otherwise the cell falls back to the user name.
			String nickName =  topicInfo.realName;
			if(TextUtils.isEmpty(nickName)){
				nickName= topicInfo.pupilUserName;
			}
			holder.nameView.setText(nickName);
			convertView.setTag(R.id.tag_first, holder);
			// gridItemListener reads this StudentInfo back when the cell is tapped.
			convertView.setTag(R.id.tag_second,topicInfo);
			return convertView;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Detaches the topic adapter from the list when the screen is destroyed.
		listView.setAdapter(null);
	}

	@Override
	protected void onStop() {
		// Both menus are closed whenever the screen stops, so neither is open on return.
		super.onStop();
		hideBottomMenu();
		hideRightMenu();
	}

	/** grid item 点击 */
	private AdapterView.OnItemClickListener gridItemListener
			= new AdapterView.OnItemClickListener() {
		// A grid tap selects a single student. Clearing selectedView makes the from-library branch
		// use selectedStudent instead of a topic row.
		@Override
		public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
			isSendAllMode = false;
			selectedView = null;
			selectedStudent = (StudentInfo) view.getTag(R.id.tag_second);
			showBottomMenu();
		}
	};


	/** list item 点击 */
	private AdapterView.OnItemClickListener listItemListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
			AppLogger.debug("--TopicList----show selectedView=" + view);
			// onClick later reads a CreateTopicInfo from this row's tag_second.
			selectedView = view;
			showBottomMenu();
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_right_view02:
			// 添加到话题库
			AppLogger.debug("--TopicList-----tv_right_view02---");
			// Needs a tapped row holding a topic. The request is sent only with a network
			// connection and a current user whose type is "teacher".
			if (selectedView != null) {
				CreateTopicInfo topicInfo = (CreateTopicInfo) selectedView.getTag(R.id.tag_second);
				if (topicInfo != null) {
				AppLogger.debug("--TopicList------topicInfo="+topicInfo);
				if (!NetworkUtils.isNetworkAvailable(this)) {
					// 无网络
					showToast(getString(R.string.no_network));
				} else {
					// 将话题加入到话题库
					if(currentUser!=null){
						if("teacher".equals(currentUser.userType)){
					      // Both ids are sent as strings, built by concatenating with "".
					      sendRequest(new AddOrRemoveWillTeachRequest(""+currentUser.userId, ""+topicInfo.getId()));
					    }else{
							showToast("添加失败！请确认教师身份");
						}
					}else{
						showToast(getString(R.string.add_topic_library_fail));	
					}
				}
				hideRightMenu();
				}
			}
		    break;
		case R.id.tv_right_view03:
			Intent intent = new Intent(RecentlyKnowledgeDetailActivity.this, MessageBoardActivity.class);
			// The message board is opened for this class's id.
			intent.putExtra("clsId", classInfo.classId);
			startActivity(intent);
			break;

		case R.id.tv_cancel_right_bottom_menu:
		case R.id.rl_right_bottom_menu:
			hideRightMenu();
			break;

		case R.id.btn_back:
			finish();
			break;
		case R.id.class_detail_all_student_tv:
			Intent studentListIntent = new Intent(this, StudentListActivity.class);
			startActivity(studentListIntent);
			break;
		case R.id.bottom_select_menu_rl:
		case R.id.bottom_select_menu_cancel_tv:
			hideBottomMenu();
			break;
		case R.id.bottom_select_menu_micro_cource_tv:
			// 选中的作品 手动编辑作品

			if (isSendAllMode) {
				// 点击了全班发送，跳转到手动编辑作品页面
				Intent editIntent = new Intent(this, MicroCourseActivity.class);
				CreateTopicInfo topicInfo = new CreateTopicInfo();
				topicInfo.setKnowledgePoint(knowledgePoint);
				AppLogger.debug("--RecentlyKnowledgeDetailActivity--onClick--mClassInfo="+classInfo);
				if(classInfo!=null&& !TextUtils.isEmpty(classInfo.subjectName)){
					topicInfo.setSubjectType(CommonUtils.subjectToCode(classInfo.subjectName));
				}
				editIntent.putExtra("createTopic", topicInfo);
				startActivity(editIntent);
			} else {
				// 点击了单独发送，跳转到手动编辑作品页面
				if (selectedView != null) {
					CreateTopicInfo topicInfo = (CreateTopicInfo) selectedView.getTag(R.id.tag_second);
					if (topicInfo != null) {
						Intent editIntent = new Intent(this, MicroCourseActivity.class);
						editIntent.putExtra("createTopic", topicInfo);
						startActivity(editIntent);
					}
				}
			}
			break;
		case R.id.bottom_select_menu_study_plan_tv:
           // 创建学习计划作业
			CreateHomeworkActivity.start(this);
			break;
		case R.id.bottom_select_menu_from_lib_tv:
			// The library can be opened in three ways: for the whole class, for a tapped topic
			// row's pupil, or for a tapped grid student.
			if (isSendAllMode) {
				// 点击了全班发送，跳转到作品库
				Intent libraryIntent = new Intent(this, MicroCourseLibraryActivity.class);
				libraryIntent.putExtra("selectMicroCourse", "selectMicroCourse");
				startActivityForResult(libraryIntent, 4);
			} else {
				// 点击了单独发送，跳转到作品库
				if (selectedView != null) {
					CreateTopicInfo topicInfo = (CreateTopicInfo) selectedView
							.getTag(R.id.tag_second);
					if (topicInfo != null) {
						// Builds the target student from the row's topic, including topicId, so
						// onActivityResult can forward it in single mode.
						selectedStudent = new StudentInfo();
						selectedStudent.pupilId = topicInfo.getPupilId();
						selectedStudent.pupilHeaderPic = topicInfo.getPupilHeaderPic();
						selectedStudent.pupilUserName = topicInfo.getPupilUsername();
						selectedStudent.realName = topicInfo.getPupilName();
						selectedStudent.topicId = topicInfo.getId();
						Intent libraryIntent = new Intent(this, MicroCourseLibraryActivity.class);
						libraryIntent.putExtra("selectMicroCourse", "selectMicroCourse");
						startActivityForResult(libraryIntent, 4);
					}
				} else if (selectedStudent != null) {
					Intent libraryIntent = new Intent(this, MicroCourseLibraryActivity.class);
					libraryIntent.putExtra("selectMicroCourse", "selectMicroCourse");
					startActivityForResult(libraryIntent, 4);
				}
			}
			break;
        case R.id.recently_knowledge_detail_all_send_tv:
        	// Marks the next bottom-menu action as meant for every student in studentList.
        	isSendAllMode = true;
        	showBottomMenu();
            break;
		default:
			break;
		}

	}
}
