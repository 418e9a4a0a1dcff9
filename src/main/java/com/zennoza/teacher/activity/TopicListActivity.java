/*
 * An Android screen that lists topics for a class, or for all of a teacher's or school's topics,
 * and lets the user filter them, open one, or act on one through two pop-up menus. The
 * "newAddTopic" intent extra picks a mode. In onCreate that mode decides which list request is
 * sent. onRequestFinished stores each response's list in topics, refills displayedTopics in pages
 * of ten through loadMoreTopics, and posts the event code to the handler. Pulling from the list
 * end calls onLoadMore2 to append the next page. Menu actions read the topic tagged on
 * selectedItemView, so that view must be set before a menu button is used.
 */
package com.zennoza.teacher.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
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
import com.zennoza.teacher.common.StudentInfo;
import com.zennoza.teacher.common.UserInfo;
import com.zennoza.teacher.net.NetworkUtils;
import com.zennoza.teacher.network.request.AddOrRemoveWillTeachRequest;
import com.zennoza.teacher.network.request.ClassTopicListRequest;
import com.zennoza.teacher.network.request.FilterTopicsRequest;
import com.zennoza.teacher.network.request.GetTopicsByClassIdRequest;
import com.zennoza.teacher.network.request.GetUrgentTopicsByClassRequest;
import com.zennoza.teacher.network.request.ProtocolRequest;
import com.zennoza.teacher.network.request.WillTeachRequest;
import com.zennoza.teacher.utils.CommonUtils;
import com.zennoza.teacher.utils.DialogUtils;
import com.zennoza.teacher.view.SwipeRefreshLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TopicListActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, SwipeRefreshLayout.OnLoadListener {
	/**
	 * Created and bound to the list at the end of onCreate; onLoadMore2 notifies it after each
	 * page, and removeSelectedTopic hands it the full topics list.
	 */
	CreateTopicAdapter topicAdapter;
	private TextView backButton;
	private TextView titleView;
	private UserInfo currentUser;
	private LinearLayout naviBarLayout;
	private ClassInfo classInfo;
	/**
	 * One of "newAddTopic", "willTeachTopic", "newAddAllTopic" or "urgentTopic"; it chooses the
	 * first request, the filter request, the will-teach action code and the extras passed to
	 * filter screens. Any other value, null included, sends no list request.
	 */
	private String sourceMode;
	/**
	 * Set to null once dismissed, so later dismissLoadingDialog calls do nothing.
	 */
	private Dialog loadingDialog;
	private SwipeRefreshLayout swipeRefreshLayout;
	private TextView studyPlanButton;
	private TextView microCourseButton;
	private TextView fromLibraryButton;
	private TextView bottomCancelButton;
	/**
	 * The animated panel inside bottomMenuLayout; the outer layout is the backdrop whose tap
	 * closes the menu.
	 */
	LinearLayout bottomMenuContent;
	LinearLayout rightMenuContent;
	private TextView topicLibraryButton;
	private TextView messageBoardButton;
	private TextView rightCancelButton;
	RelativeLayout bottomMenuLayout;
	RelativeLayout rightMenuLayout;
	/**
	 * Filled when "from library" is pressed and read again when result 4 returns, so it must
	 * outlive the library screen.
	 */
	private StudentInfo selectedStudent;
	View emptyView;
	ListView topicListView;
	/**
	 * Full list from the last response; displayedTopics holds the part paged in so far.
	 */
	List<CreateTopicInfo> topics;
	/**
	 * Its R.id.tag_second tag holds the CreateTopicInfo that the menu actions act on; the
	 * micro-course and study-plan branches of onClick assume it is non-null.
	 */
	View selectedItemView;
	private ArrayList<MicroCourseInfo> selectedMicroCourses;
	private CreateTopicAdapter.ItemClickListener adapterListener = new TopicListItemClickListener(this);

	/**
	 * Runs on result code 2. It scans for a topic whose id matches the tagged topic. On the first
	 * match it removes the tagged object through List.remove(Object) and stops. The adapter then
	 * gets the whole topics list, not displayedTopics.
	 */
	final void removeSelectedTopic() {
		CreateTopicInfo selectedTopic = (CreateTopicInfo) selectedItemView
				.getTag(R.id.tag_second);
		int len = this.topics.size();
		for (int i = 0; i < len; i++) {
			if (this.topics.get(i).getId() == selectedTopic.getId()) {
				this.topics.remove(selectedTopic);
				break;
			}
		}
		this.topicAdapter.setTopics(this.topics);
	}

	void showBottomMenu() {
		// Only acts while hidden, so a repeated call does not restart the fade-in.
		if (bottomMenuLayout.getVisibility() == View.GONE) {
			bottomMenuLayout.setVisibility(View.VISIBLE);
			bottomMenuContent.setVisibility(View.VISIBLE);
			Animation animation = AnimationUtils.loadAnimation(
					TopicListActivity.this, R.anim.anim_fade_in);
			bottomMenuContent.setAnimation(animation);
		}
	}

	void showRightMenu() {
		if (rightMenuLayout.getVisibility() == View.GONE) {
			rightMenuLayout.setVisibility(View.VISIBLE);
			rightMenuContent.setVisibility(View.VISIBLE);
			Animation animation = AnimationUtils.loadAnimation(
					TopicListActivity.this, R.anim.anim_fade_in);
			rightMenuContent.setAnimation(animation);
		}
	}

	private void hideBottomMenu() {
		// Only acts while visible; the fade-out is attached before both views are set to GONE.
		if (bottomMenuLayout.getVisibility() == View.VISIBLE) {
			Animation animation = AnimationUtils.loadAnimation(
					TopicListActivity.this, R.anim.anim_fade_out);
			bottomMenuContent.setAnimation(animation);
			bottomMenuLayout.setVisibility(View.GONE);
			bottomMenuContent.setVisibility(View.GONE);
		}
	}

	private void hideRightMenu() {
		if (rightMenuLayout.getVisibility() == View.VISIBLE) {
			Animation animation = AnimationUtils.loadAnimation(
					TopicListActivity.this, R.anim.anim_fade_out);
			rightMenuContent.setAnimation(animation);
			rightMenuLayout.setVisibility(View.GONE);
			rightMenuContent.setVisibility(View.GONE);

		}
	}

	@Override
	public void onBackPressed() {
		// Back closes an open menu first, the bottom menu taking priority; the activity itself
		// closes only with both menus hidden.
		if (bottomMenuLayout.getVisibility() == View.VISIBLE) {
			hideBottomMenu();
		} else if (rightMenuLayout.getVisibility() == View.VISIBLE) {
			hideRightMenu();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.bottom_select_menu_from_lib_tv:
			// Copies the pupil fields and the topic id into selectedStudent, then opens the
			// library in selection mode; the picked courses return under request code 4.
			if (selectedItemView != null) {
				CreateTopicInfo topicInfo = (CreateTopicInfo) selectedItemView
						.getTag(R.id.tag_second);
				if (topicInfo != null) {
					selectedStudent = new StudentInfo();
					selectedStudent.pupilId = topicInfo.getPupilId();
					selectedStudent.pupilHeaderPic = topicInfo
							.getPupilHeaderPic();
					selectedStudent.pupilUserName = topicInfo
							.getPupilUsername();
					selectedStudent.realName = topicInfo.getPupilName();
					selectedStudent.topicId = topicInfo.getId();

					Intent intent = new Intent(this,
							MicroCourseLibraryActivity.class);
					intent.putExtra("selectMicroCourse", "selectMicroCourse");
					startActivityForResult(intent, 4);
				}
			}
			break;
		case R.id.bottom_select_menu_micro_cource_tv:
			CreateTopicInfo topicInfo = (CreateTopicInfo) selectedItemView
					.getTag(R.id.tag_second);
			Intent intent = new Intent(this, MicroCourseActivity.class);
			intent.putExtra("createTopic", topicInfo);
			startActivity(intent);
			break;
		case R.id.bottom_select_menu_study_plan_tv:
			CreateTopicInfo topic = (CreateTopicInfo) selectedItemView
					.getTag(R.id.tag_second);
			// toStudentInfo leaves topicId unset, unlike the library path above.
			StudentInfo student = toStudentInfo(topic);
			CreateHomeworkActivity.startForStudent(this, classInfo, student);
			break;
		case R.id.class_detail_all_student_tv:
			// Student filter; the result returns under code 1 with "stuIds" and becomes a
			// FilterTopicsRequest.
			intent = new Intent(this, SelectTeaOrStuStudentActivity.class);
			intent.putExtra("title", getResources().getString(
					R.string.choose_student));
			intent.putExtra("stuOrTea", "getStuList");
			putSourceExtras(intent);
			startActivityForResult(intent, 1);
			break;
		case R.id.class_detail_all_knowledge_tv:
			// Knowledge filter; the result returns under code 3 with "knowledges".
			intent = new Intent(this, KnowledgeListActivity.class);
			putSourceExtras(intent);
			startActivityForResult(intent, 3);
			break;
		case R.id.bottom_select_menu_rl:
		case R.id.bottom_select_menu_cancel_tv:
			hideBottomMenu();
			break;
		case R.id.tv_right_view02:
			if (selectedItemView != null) {
				CreateTopicInfo info = (CreateTopicInfo) selectedItemView
						.getTag(R.id.tag_second);
				if (info != null) {
					if (!NetworkUtils.isNetworkAvailable(this)) {
						showToast(getString(R.string.no_network));
					} else {
						if (currentUser != null) {
							AddOrRemoveWillTeachRequest request = new AddOrRemoveWillTeachRequest(
									String.valueOf(currentUser.userId),
									String.valueOf(info.getId()));
							// Action is 1 when the screen lists will-teach topics and 0 in every
							// other mode. A non-teacher gets a toast instead of a request.
							if ("teacher".equals(currentUser.userType)) {
								if ("willTeachTopic".equals(sourceMode)) {
									request.action = 1;
								} else
									request.action = 0;
								this.sendRequest(request);
							} else {
								showToast("操作失败！确认身份是否为教师");
							}
						}
					}
					// Once a topic is found the menu closes whether or not a request went out.
					hideRightMenu();
				}
			}
			break;
		case R.id.tv_right_view03:
			// Its button is set to GONE in onCreate, so this branch runs only if something makes
			// it visible.
			Intent msgIntent = new Intent(this, MessageBoardActivity.class);
			msgIntent.putExtra("clsId", this.classInfo.classId);
			startActivity(msgIntent);
			break;
		case R.id.tv_cancel_right_bottom_menu:
		case R.id.rl_right_bottom_menu:
			hideRightMenu();
			break;

		default:
			break;
		}

	}

	/**
	 * Copies only the four pupil fields from a topic; used for the study plan and the detail
	 * screen.
	 */
	private static StudentInfo toStudentInfo(CreateTopicInfo topicInfo) {
		StudentInfo stuInfo = new StudentInfo();
		stuInfo.pupilId = topicInfo.getPupilId();
		stuInfo.pupilUserName = topicInfo.getPupilUsername();
		stuInfo.realName = topicInfo.getPupilName();
		stuInfo.pupilHeaderPic = topicInfo.getPupilHeaderPic();
		return stuInfo;
	}

	/**
	 * Error text from a failed add or remove request, stored before the failure message is posted
	 * to the handler.
	 */
	String resultMessage;

	@Override
	public final void onRequestFinished(int requestID, ProtocolRequest request) {

		switch (requestID) {
		case Event.EVENT_ADD_WILL_TEACH_SUCCESS:
			this.handler.sendEmptyMessage(Event.EVENT_ADD_WILL_TEACH_SUCCESS);
			break;
		case Event.EVENT_GET_WILL_TEACH_SUCCESS:
		case Event.EVENT_GET_CLASS_TOPIC_BY_CLASSID_SUCCESS:
		case Event.EVENT_GET_URGENT_TOPIC_SUCCESS:
		case Event.EVENT_GET_ONE_CLASS_STU_TOPIC_SUCCESS:
			// If the request matches none of these types, topics keeps its earlier value.
			if (request instanceof ClassTopicListRequest)
				this.topics = ((ClassTopicListRequest) request).getTopics();
			else if (request instanceof WillTeachRequest)
				this.topics = ((WillTeachRequest) request).getTopics();
			else if (request instanceof GetUrgentTopicsByClassRequest)
				this.topics = ((GetUrgentTopicsByClassRequest) request)
						.getTopics();
			else if (request instanceof GetTopicsByClassIdRequest)
				this.topics = ((GetTopicsByClassIdRequest) request).getTopics();
			// Only a non-empty list resets paging and loads the first page. With 23 topics,
			// displayedTopics gets the first 10 and loadedCount becomes 10. An empty result leaves
			// the shown list as it was, but the message is still posted.
			if (this.topics != null && this.topics.size() > 0) {
				if (this.displayedTopics != null && this.displayedTopics.size() > 0) {
					this.displayedTopics.clear();
					this.loadedCount = 0;
				}
				this.loadMoreTopics();
			}
			this.handler.sendEmptyMessage(Event.EVENT_GET_ONE_CLASS_STU_TOPIC_SUCCESS);
			break;
		case Event.EVENT_GET_WILL_TEACH_FAILED:
			this.handler.sendEmptyMessage(Event.EVENT_GET_WILL_TEACH_FAILED);
			break;
		case Event.EVENT_GET_ONE_CLASS_STU_TOPIC_FAILD:
			this.handler.sendEmptyMessage(Event.EVENT_GET_ONE_CLASS_STU_TOPIC_FAILD);
			break;
		case Event.EVENT_REMOVE_WILL_TEACH_SUCCESS:
			this.handler.sendEmptyMessage(Event.EVENT_REMOVE_WILL_TEACH_SUCCESS);
			break;
		case Event.EVENT_REMOVE_WILL_TEACH_FAILD:
			if (request instanceof AddOrRemoveWillTeachRequest) {
				this.resultMessage = ((AddOrRemoveWillTeachRequest) request)
						.getErrorMessage();
			}
			this.handler.sendEmptyMessage(Event.EVENT_REMOVE_WILL_TEACH_FAILD);
			break;
		// Filter result: unlike the case above, paging is always reset, so an empty filter result
		// empties displayedTopics.
		case 254:
			if (request instanceof FilterTopicsRequest) {
				this.topics = ((FilterTopicsRequest) request).getTopics();
			}
			// The filtered list is shown from displayedTopics, paged from its start.
			this.displayedTopics.clear();
			this.loadedCount = 0;
			this.loadMoreTopics();
			this.handler.sendEmptyMessage(254);
			break;
		case 255:
			// Forwarded without touching list state.
			this.handler.sendEmptyMessage(255);
			break;
		case Event.EVENT_ADD_WILL_TEACH_FAILED:
			if (request instanceof AddOrRemoveWillTeachRequest) {
				this.resultMessage = ((AddOrRemoveWillTeachRequest) request)
						.getErrorMessage();
			}
			this.handler.sendEmptyMessage(Event.EVENT_ADD_WILL_TEACH_FAILED);
			break;
		default:
			break;
		}

	}

	public final void dismissLoadingDialog() {
		// A dialog that exists but is not showing is kept as it is.
		if (this.loadingDialog != null && this.loadingDialog.isShowing()) {
			this.loadingDialog.dismiss();
			this.loadingDialog = null;
		}
	}

	/**
	 * "newAddAllTopic" passes only the mode, since it has no single class. The other modes need
	 * classInfo and add classId and subjectName, with the mode under the "newAddTopic" key. An
	 * unknown mode with a class passes only the class extras.
	 */
	private void putSourceExtras(Intent intent) {
		if ("newAddAllTopic".equals(this.sourceMode)) {
			intent.putExtra("newAddTopic", "newAddAllTopic");
		} else if (this.classInfo != null) {
			intent.putExtra("classId", this.classInfo.classId);
			intent.putExtra("subjectName", this.classInfo.subjectName);
			if ("newAddTopic".equals(this.sourceMode)) {
				intent.putExtra("newAddTopic", "newAddTopic");
			} else if ("willTeachTopic".equals(this.sourceMode)) {
				intent.putExtra("newAddTopic", "willTeachTopic");
			} else if ("urgentTopic".equals(this.sourceMode)) {
				intent.putExtra("newAddTopic", "urgentTopic");
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results other than RESULT_OK are ignored, and code 5 from the confirm screen is not
		// handled here.
		if (resultCode == RESULT_OK) {
			if (requestCode == 1) {
				String studentIds = data.getStringExtra("stuIds");
				if (!TextUtils.isEmpty(studentIds)) {
					// Null for an unknown mode, or for "newAddAllTopic" without a user, in which
					// case nothing is sent.
					FilterTopicsRequest request = this.createTopicRequest();
					if (request != null) {
						request.setStudentIds(studentIds);
						this.sendRequest(request);
					}
				}
			} else if (requestCode == 3) {
				String knowledges = data.getStringExtra("knowledges");
				if (!TextUtils.isEmpty(knowledges)) {
					FilterTopicsRequest request = this.createTopicRequest();
					if (request != null) {
						request.setKnowledges(knowledges);
						this.sendRequest(request);
					}
				}
			} else if (requestCode == 2) {
				removeSelectedTopic();
			} else if (requestCode == 4) {
				selectedMicroCourses = (ArrayList<MicroCourseInfo>) data
						.getSerializableExtra("micList");
				if (selectedMicroCourses != null
						&& selectedMicroCourses.size() > 0) {
					Intent micIntent = new Intent(TopicListActivity.this,
							MicroCourseConfirmActivity.class);
					micIntent.putExtra("action", "send_exist");
					// Joins the course ids and the non-empty knowledge points with commas. For ids
					// 7, 9, 12 with points "a", "" and "b", courseIds is "7,9,12" and
					// knowledgePoints is "a,b". Empty points are skipped, so the list never starts
					// with or holds an empty entry.
					String courseIds = "";
					String knowledgePoints = "";
					int len = selectedMicroCourses.size();
					for (int i = 0; i < len; i++) {
						MicroCourseInfo microCourseInfo = selectedMicroCourses
								.get(i);
						if (i == 0) {
							courseIds = String.valueOf(microCourseInfo.courseId);
						} else {
							courseIds += "," + microCourseInfo.courseId;
						}

						if (TextUtils.isEmpty(knowledgePoints)) {
							if (!TextUtils.isEmpty(microCourseInfo.knowledgePoint)) {
								knowledgePoints = microCourseInfo.knowledgePoint;
							}
						} else {
							if (!TextUtils.isEmpty(microCourseInfo.knowledgePoint)) {
								knowledgePoints += ","
										+ microCourseInfo.knowledgePoint;
							}
						}
					}
					micIntent.putExtra("knowledgePoints", knowledgePoints);
					micIntent.putExtra("courseIds", courseIds);
					// Carries the student captured when "from library" was pressed.
					micIntent.putExtra("student_info", selectedStudent);
					startActivityForResult(micIntent, 5);
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_topic_list);
		// Creates the image cache directory, parents included, when it is missing.
		File cacheDir = new File(Event.HEADER_AND_TOPIC_IMAGE_CACHE_PATH);
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}
		this.backButton = (TextView) this.findViewById(R.id.btn_back);
		this.backButton.setOnClickListener(this);
		this.backButton.setVisibility(View.VISIBLE);
		this.titleView = (TextView) this.findViewById(R.id.txt_title);
		this.titleView.setVisibility(View.VISIBLE);
		this.titleView.setText("错题列表");
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
		swipeRefreshLayout.setColorSchemeColors(R.color.holo_blue_bright,
				R.color.holo_green_light, R.color.app_color,
				R.color.holo_orange_light);
		swipeRefreshLayout.setOnLoadListener(this);
		swipeRefreshLayout.setMode(SwipeRefreshLayout.Mode.PULL_FROM_END);
		swipeRefreshLayout.setLoadWithoutScrollable(true);
		this.topicListView = (ListView) this
				.findViewById(R.id.lsv_topic_list);
		this.topicListView.setOnItemClickListener(this);
		this.emptyView = this.findViewById(R.id.empty_view_layout);
		this.bottomMenuLayout = (RelativeLayout) this
				.findViewById(R.id.bottom_select_menu_rl);
		this.bottomMenuLayout.setOnClickListener(this);
		this.bottomMenuContent = (LinearLayout) this
				.findViewById(R.id.bottom_select_menu_ll);
		this.studyPlanButton = (TextView) this
				.findViewById(R.id.bottom_select_menu_study_plan_tv);
		this.studyPlanButton.setVisibility(View.VISIBLE);
		this.studyPlanButton.setOnClickListener(this);
		this.microCourseButton = (TextView) this
				.findViewById(R.id.bottom_select_menu_micro_cource_tv);
		this.microCourseButton.setVisibility(View.VISIBLE);
		this.microCourseButton.setOnClickListener(this);
		this.fromLibraryButton = (TextView) this
				.findViewById(R.id.bottom_select_menu_from_lib_tv);
		this.fromLibraryButton.setOnClickListener(this);
		this.bottomCancelButton = (TextView) this
				.findViewById(R.id.bottom_select_menu_cancel_tv);
		this.bottomCancelButton.setOnClickListener(this);
		// right menu
		this.rightMenuLayout = (RelativeLayout) this
				.findViewById(R.id.rl_right_bottom_menu);
		this.rightMenuLayout.setOnClickListener(this);
		this.rightMenuContent = (LinearLayout) this
				.findViewById(R.id.ll_right_bottom_menu);
		this.topicLibraryButton = (TextView) this
				.findViewById(R.id.tv_right_view02);
		// The right-menu button reads "remove" by default; the new, all and urgent modes change it
		// to "add" below, and the will-teach mode keeps it.
		this.topicLibraryButton.setText(R.string.remove_topic_library);
		this.topicLibraryButton.setOnClickListener(this);
		this.messageBoardButton = (TextView) this
				.findViewById(R.id.tv_right_view03);
		this.messageBoardButton.setText("留言");
		this.messageBoardButton.setVisibility(View.GONE);
		this.messageBoardButton.setOnClickListener(this);
		this.rightCancelButton = (TextView) this
				.findViewById(R.id.tv_cancel_right_bottom_menu);
		this.rightCancelButton.setOnClickListener(this);
		// navi bar
		this.naviBarLayout = (LinearLayout) this
				.findViewById(R.id.topic_list_navi_bar_ll);
		TextView allStudent = (TextView) this.naviBarLayout
				.findViewById(R.id.class_detail_all_student_tv);
		allStudent.setOnClickListener(this);
		TextView allKnowledge = (TextView) this.naviBarLayout
				.findViewById(R.id.class_detail_all_knowledge_tv);
		allKnowledge.setOnClickListener(this);
		this.currentUser = this.getCurrentUser();
		Intent intent = this.getIntent();
		// The title extra key is read as spelled here; a non-empty value replaces the default
		// title.
		String title = intent.getStringExtra("topicTilte");
		this.classInfo = (ClassInfo) intent.getSerializableExtra("classInfo");
		this.sourceMode = intent.getStringExtra("newAddTopic");
		if (!TextUtils.isEmpty(title)) {
			this.titleView.setText(title);
		}
		if ("newAddTopic".equals(this.sourceMode)) {
			this.topicLibraryButton.setText(R.string.add_to_topic_library);
			if (this.classInfo != null) {
				// subject name to the subject code expected by the server
				String subjectName = this.classInfo.subjectName;
				String subjectCode;
				if ("语文".equals(subjectName)) {
					subjectCode = "chinese";
				} else if ("数学".equals(subjectName)) {
					subjectCode = "math";
				} else if ("物理".equals(subjectName)) {
					subjectCode = "physics";
				} else if ("英语".equals(subjectName)) {
					subjectCode = "english";
				} else if ("化学".equals(subjectName)) {
					subjectCode = "chemistry";
				} else if ("地理".equals(subjectName)) {
					subjectCode = "geography";
				} else if ("生物".equals(subjectName)) {
					subjectCode = "biology";
				} else if ("历史".equals(subjectName)) {
					subjectCode = "history";
				} else if ("政治".equals(subjectName)) {
					subjectCode = "politics";
				} else {
					subjectCode = "";
				}
				sendRequest(new ClassTopicListRequest(this.classInfo.classId,
						subjectCode));
			}
		} else if ("willTeachTopic".equals(this.sourceMode)) {
			if (this.classInfo != null) {
				WillTeachRequest willTeachRequest = new WillTeachRequest(
						this.classInfo.createUserId, 0, 1);
				willTeachRequest.setMode(0);
				willTeachRequest.setClassAndSubject(this.classInfo.classId,
						this.classInfo.subjectName);
				this.sendRequest(willTeachRequest);
			}
		} else if ("newAddAllTopic".equals(this.sourceMode)) {
			this.topicLibraryButton.setText(R.string.add_to_topic_library);
			if (this.currentUser != null) {
				// Teachers query by their user id with no school. Other users query by school id
				// with no user id. Without a current user no request is sent.
				if ("teacher".equals(this.currentUser.userType)) {
					GetTopicsByClassIdRequest request = new GetTopicsByClassIdRequest(
							this.currentUser.userId + "", null);
					this.sendRequest(request);
				} else {
					this.sendRequest(new GetTopicsByClassIdRequest(null,
							this.currentUser.schoolId + ""));
				}
			}
		} else if ("urgentTopic".equals(this.sourceMode)) {
			this.topicLibraryButton.setText(R.string.add_to_topic_library);
			if (this.classInfo != null) {
				this.sendRequest(new GetUrgentTopicsByClassRequest(
						this.classInfo.classId
								+ "",
						CommonUtils
								.subjectToCodeOrNull(this.classInfo.subjectName)));
			}
		}
		// Shown in every mode, including those where no request was sent.
		this.loadingDialog = DialogUtils.createLoadingDialog(this);
		this.loadingDialog.show();
		this.topicAdapter = new CreateTopicAdapter(this, this.adapterListener);
		this.topicListView.setAdapter(this.topicAdapter);
	}

	/**
	 * Builds the filter request for the current mode. The class-based modes differ only in the
	 * three numeric arguments, (1,0,0), (1,1,0) or (0,0,1), use filter type 0 and the class
	 * subject, and need classInfo to be non-null. "newAddAllTopic" keys on the user id, with
	 * filter type 1 for teachers and 2 otherwise.
	 */
	private FilterTopicsRequest createTopicRequest() {
		FilterTopicsRequest topicRequest = null;
		if ("newAddTopic".equals(this.sourceMode)) {
			topicRequest = new FilterTopicsRequest(this.classInfo.classId, 1, 0, 0);
			topicRequest.setFilterType(0);
			topicRequest.setSubjectName(this.classInfo.subjectName);
		} else if ("willTeachTopic".equals(this.sourceMode)) {
			topicRequest = new FilterTopicsRequest(this.classInfo.classId, 1, 1, 0);
			topicRequest.setFilterType(0);
			topicRequest.setSubjectName(this.classInfo.subjectName);
		} else if ("urgentTopic".equals(this.sourceMode)) {
			topicRequest = new FilterTopicsRequest(this.classInfo.classId, 0, 0, 1);
			topicRequest.setFilterType(0);
			topicRequest.setSubjectName(this.classInfo.subjectName);
		} else if ("newAddAllTopic".equals(this.sourceMode)
				&& this.currentUser != null) {
			topicRequest = new FilterTopicsRequest(this.currentUser.userId, 1, 0, 0);
			if ("teacher".equals(this.currentUser.userType)) {
				topicRequest.setFilterType(1);
			} else {
				topicRequest.setFilterType(2);
			}
		}
		return topicRequest;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		CreateTopicInfo topicInfo = (CreateTopicInfo) view
				.getTag(R.id.tag_second);
		// Rows without a tagged topic or with an id of zero or less do not open the detail screen.
		if (topicInfo != null && topicInfo.getId() > 0) {
			StudentInfo stuInfo = toStudentInfo(topicInfo);
			Intent intent = new Intent(this, TopicDetailActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("stuInfo", stuInfo);
			bundle.putString("topicId", topicInfo.getId() + "");
			intent.putExtras(bundle);
			startActivity(intent);
		}

	}

	@Override
	protected void onStop() {
		super.onStop();
		// Menus are closed whenever the screen stops, so they are hidden on return.
		hideBottomMenu();
		hideRightMenu();
	}

	/**
	 * Appends up to ten topics, starting at loadedCount. With 23 topics, successive calls add 10,
	 * 10, 3 and then nothing. The loop always runs ten times, but the guard stops reads past the
	 * end.
	 */
	private void loadMoreTopics() {
		int tSize = this.topics != null ? this.topics.size() : 0;
		if (tSize > 0) {
			int pageSize = 10;
			int len = pageSize;
			for (int i = 0; i < len; i++) {
				if (this.loadedCount <= tSize - 1)
					this.displayedTopics.add(this.topics.get(this.loadedCount++));
			}
		}
	}

	/**
	 * Index in topics of the next item to page in; it is reset to 0 together with
	 * displayedTopics.clear().
	 */
	private int loadedCount = 0;
	List<CreateTopicInfo> displayedTopics = new ArrayList<CreateTopicInfo>();
	/**
	 * Receives the event codes posted by onRequestFinished.
	 */
	private Handler handler = new TopicListHandler(this);

	@Override
	public final void onLoadMore2() {
		swipeRefreshLayout.setLoading(true);
		this.loadMoreTopics();
		this.topicAdapter.notifyDataSetChanged();
		swipeRefreshLayout.setLoading(false);
	}
}
