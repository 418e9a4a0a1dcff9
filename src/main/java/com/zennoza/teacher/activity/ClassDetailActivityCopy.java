/*
 * Shows one class's detail screen for a teacher: class statistics, per-day counts for the recent
 * week and the class's topic list, plus bottom and right pop-up menus that act on a selected
 * topic. onCreate reads the ClassInfo extra, binds views and the adapter, loads the stored user
 * and calls initData, which sends the statistic, recent-week and topic-list requests under one
 * loading dialog. Each reply reaches onRequestFinished, which copies its data into fields and
 * posts an event id to handler, where the adapter is updated and the dialog dismissed. Student or
 * knowledge filters chosen in child screens come back through onActivityResult as a
 * FilterTopicsPagedRequest and refill the list along the same route.
 */
package com.zennoza.teacher.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennoza.teacher.R;
import com.zennoza.teacher.adapter.AdapterListener;
import com.zennoza.teacher.adapter.ClassDetailAdapter;
import com.zennoza.teacher.common.ClassInfo;
import com.zennoza.teacher.common.CreateTopicInfo;
import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.MicroCourseInfo;
import com.zennoza.teacher.common.StudentInfo;
import com.zennoza.teacher.common.UserInfo;
import com.zennoza.teacher.database.DatabaseController;
import com.zennoza.teacher.network.request.AddOrRemoveWillTeachRequest;
import com.zennoza.teacher.network.request.ClassStatisticRequest;
import com.zennoza.teacher.network.request.ClassTopicsRequest;
import com.zennoza.teacher.network.request.FilterTopicsPagedRequest;
import com.zennoza.teacher.network.request.GetRecentlyOneWeekTopicRequest;
import com.zennoza.teacher.network.request.ProtocolRequest;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.net.NetworkUtils;
import com.zennoza.teacher.utils.DialogUtils;
import com.zennoza.teacher.utils.CommonUtils;
import com.zennoza.teacher.view.SwipeRefreshLayout.OnRefreshListener;
import com.zennoza.teacher.view.SwipeRefreshLayout.Mode;
import com.zennoza.teacher.view.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Receives clicks from every view wired in onCreate through onClick, and pull-to-refresh through
 * onRefresh.
 */
public class ClassDetailActivityCopy extends BaseActivity implements OnRefreshListener {

    private LinearLayout bottomSelectMenuLayout;
    /**
     * Error text from the last failed add-to-teach reply, shown as a toast by handler.
     */
    String extraInfo;
    private TextView cancelRightMenuTv;
    private TextView rightView02Tv;
    /**
     * Courses returned by the library screen under request code 1, joined into the confirm
     * screen's extras.
     */
    private ArrayList<MicroCourseInfo> microCourseList;
    private TextView rightView03Tv;
    /**
     * Built from createTopic, with its topicId, when the library is opened, and attached to the
     * confirm screen once courses come back; null until then.
     */
    private StudentInfo studentInfo;
    ClassDetailAdapter adapter;
    TextView inviteTipsTv;
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Set together with totalCount, doneCount, unfinishedCount and rank from a
     * ClassStatisticRequest reply; each stays null until the first such reply.
     */
    public String averageScore;
    public ClassInfo classInfo;
    private UserInfo currentTeacher;
    /**
     * Topic the bottom and right menus act on, set by the adapter's onShowCreateTopic.
     */
    public CreateTopicInfo createTopic;
    public String doneCount;
    public String rank;
    /**
     * Replaced wholesale by each recent-week reply and may be null.
     */
    public HashMap<Calendar, Integer> recentDays;
    public String totalCount;
    public String unfinishedCount;
    /**
     * Null until the first topic reply; after any reply it begins with a blank CreateTopicInfo
     * followed by the returned topics.
     */
    List<CreateTopicInfo> topicList;
    private TextView titleTv;
    private TextView backBtn;
    private TextView addTv;
    private TextView shareTv;
    LinearLayout naviBarLayout;
    private TextView microCourseTv;
    private TextView studyPlanTv;
    private TextView cancelTv;
    private TextView fromLibraryTv;
    /**
     * Shared by the three initial requests; null when initData found no network, so every dismiss
     * is guarded.
     */
    Dialog loadingDialog;
    TextView rocketTv;
    private ListView listView;
    private RelativeLayout rightBottomMenu;
    private LinearLayout rightBottomMenuLayout;
    private RelativeLayout bottomSelectMenu;

    /**
     * Grows five topics at a time from topicList through loadNextPage; loadIndex is the next
     * topicList position to copy.
     */
    List<CreateTopicInfo> displayedTopics = new ArrayList<CreateTopicInfo>();
    int loadIndex = 0;

    /**
     * Returns seven entries, for now and each of the six preceding 24-hour steps, all counted as
     * 0. Each key keeps the current time of day, not midnight; for i = 6 the offset is 518,400,000
     * ms, which still fits in int arithmetic.
     */
    public static HashMap<Calendar, Integer> buildRecentDays() {
        HashMap<Calendar, Integer> recentDays = new HashMap<Calendar, Integer>();
        for (int i = 0; i < 7; i++) {
            Calendar cCalendar = Calendar.getInstance();
            cCalendar.setTimeInMillis(System.currentTimeMillis() - i * 24 * 60 * 60 * 1000);
            recentDays.put(cCalendar, 0);
        }
        return recentDays;
    }

    /**
     * Copies the pupil's id, picture, name and grade from the topic into a new StudentInfo;
     * topicId is left unset, and the from-library click fills it in afterward.
     */
    static StudentInfo toStudentInfo(CreateTopicInfo mCreateTopic) {
        StudentInfo stuInfo = new StudentInfo();
        stuInfo.pupilId = mCreateTopic.getPupilId();
        stuInfo.pupilHeaderPic = mCreateTopic.getPupilHeaderPic();
        stuInfo.realName = mCreateTopic.getPupilName();
        stuInfo.grade = mCreateTopic.getGrade();
        return stuInfo;
    }

    /**
     * Callbacks from ClassDetailAdapter; the two add callbacks do nothing here.
     */
    private AdapterListener adapterListener = new AdapterListener() {

        @Override
        public void onAddWillTeachSucess(String topicId) {
        }

        @Override
        public void onAddTopic() {
        }

        @Override
        public void onShowPopWindow() {
            ClassDetailActivityCopy.this.showBottomMenu();
        }

        @Override
        public void onShowCreateTopic(CreateTopicInfo topicInfo) {
            // A null topic keeps the earlier selection, so the menus may still act on the
            // previously chosen topic.
            if (topicInfo != null) {
                createTopic = topicInfo;
            }
        }

        @Override
        public void onShowStudentInfo(CreateTopicInfo topicInfo) {
            // Opens the pupil's detail screen with only the fields toStudentInfo copies.
            StudentInfo studentInfo = toStudentInfo(topicInfo);
            Intent intent = new Intent();
            intent.setClass(ClassDetailActivityCopy.this, StudentDetailActivity.class);
            intent.putExtra("stuInfo", studentInfo);
            startActivity(intent);
        }
    };

    AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                             int totalItemCount) {
            AppLogger.debug("-----ClassDetailActivityCopy--scrollListener--onScroll---firstVisibleItem="
                    + firstVisibleItem + " visibleItemCount=" + visibleItemCount
                    + " totalItemCount=" + totalItemCount);
            // The refresh gesture is enabled only once the list leaves its first row:
            // firstVisibleItem 3 enables it, and scrolling back to 0 disables it and resets the
            // mode to PULL_FROM_END.
            if (firstVisibleItem != 0) {
                swipeRefreshLayout.setEnabled(true);
            } else {
                swipeRefreshLayout.setEnabled(false);
                swipeRefreshLayout.setMode(Mode.PULL_FROM_END);
            }
        }
    };

    /**
     * Copies at most five topics from topicList into displayedTopics, advancing loadIndex past
     * each. With 12 topics and loadIndex 10, items 10 and 11 are added, loadIndex becomes 12 and
     * later calls add nothing; a null topicList counts as size 0.
     */
    final void loadNextPage() {
        int topicInfoListSize = topicList != null ? topicList.size() : 0;
        for (int i = 0; i < 5; i++) {
            if (loadIndex <= (topicInfoListSize - 1)) {
                displayedTopics.add(topicList.get(loadIndex++));
            }
        }
    }

    /**
     * Created with the activity, so it runs on the main thread. onRequestFinished only stores results in
     * fields and posts a message here, and every view and adapter update happens on this thread.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Pushes recentDays, which may be null, to the adapter and closes the dialog.
                case Event.EVENT_GET_RECENTLY_ONE_WEEK_TOPIC_SUCCESS: {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    if (adapter != null) {
                        adapter.setRecentDays(ClassDetailActivityCopy.this.recentDays);
                        adapter.notifyDataSetChanged();
                    }
                }
                break;
                case Event.EVENT_GET_CLASS_STATISTIC_FAILED: {
                    AppLogger.debug("--ClassDetail---handleMessage--EVENT_GET_CLASS_STATISTIC_FAIL--");
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                }
                break;
                // Success does not dismiss the loading dialog; since one dialog covers three
                // requests, it closes on the first recent-week or topic message or on a failure.
                case Event.EVENT_GET_CLASS_STATISTIC_SUCCESS: {
                    AppLogger.debug("--ClassDetail---handleMessage--EVENT_GET_CLASS_STATISTIC_SUCCESS--");
                    if (adapter != null) {
                        adapter.setStatistics(ClassDetailActivityCopy.this.totalCount, ClassDetailActivityCopy.this.doneCount,
                                ClassDetailActivityCopy.this.unfinishedCount, ClassDetailActivityCopy.this.averageScore,
                                ClassDetailActivityCopy.this.rank);
                        adapter.notifyDataSetChanged();
                    }
                }
                break;
                case Event.EVENT_GET_RECENTLY_ONE_WEEK_TOPIC_FAILED: {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                }
                break;
                case Event.EVENT_GET_CLASS_TOPIC_BY_CLASSID_SUCCESS: {
                    AppLogger.debug("--ClassDetailActivityCopy---handleMessage--EVENT_GET_TOPIC_LIST_SUCCESS--");
                    // After onRequestFinished's 155/156/254/255 paths the list always holds at least the
                    // placeholder item.
                    if (topicList != null && topicList.size() > 1) {
                        inviteTipsTv.setVisibility(View.GONE);
                    } else {
                        // Reached when the list holds only the placeholder, from an empty reply or
                        // from either failure path.
                        inviteTipsTv.setText("暂无题目");
                        inviteTipsTv.setVisibility(View.VISIBLE);
                    }
                    if (adapter != null) {
                        // The placeholder at index 0 goes to the adapter along with the topics.
                        adapter.setTopicList(topicList);
                        adapter.notifyDataSetChanged();
                    }
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                }
                break;
                case Event.EVENT_ADD_WILL_TEACH_FAILED: {
                    // extraInfo keeps its previous value, or null, when the 1330 result was not an
                    // AddOrRemoveWillTeachRequest.
                    ClassDetailActivityCopy.this.showToast(extraInfo);
                }
                break;
                default:
                    break;
            }
        }
    };

    private void hideBottomMenu() {
        if (bottomSelectMenu.getVisibility() == View.VISIBLE) {
            Animation bottomAnim = AnimationUtils.loadAnimation(this, R.anim.anim_fade_out);
            bottomSelectMenuLayout.setAnimation(bottomAnim);
            bottomSelectMenu.setVisibility(View.GONE);
            bottomSelectMenuLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Dispatches on the event id; each case updates fields and posts the same or a matching id to
     * handler, and ids without a case are dropped.
     */
    @Override
    public void onRequestFinished(int what, ProtocolRequest event) {
        switch (what) {
            case Event.EVENT_ADD_WILL_TEACH_SUCCESS: {
                AppLogger.debug("--TopicDetailActivity-----EVENT_ADD_WILL_TEACH_SUCCESS =");
                // handler has no case for this id, so a successful add leaves the screen
                // unchanged.
                handler.sendEmptyMessage(Event.EVENT_ADD_WILL_TEACH_SUCCESS);
            }
            break;
            case Event.EVENT_GET_CLASS_STATISTIC_SUCCESS: {
                // The fields change only for a ClassStatisticRequest. The message is posted either
                // way, so the adapter may be shown the previous values.
                if (event instanceof ClassStatisticRequest) {
                    ClassStatisticRequest classStatistic = (ClassStatisticRequest) event;
                    AppLogger.debug("--TopicDetailActivity---onUpdate-- classStatistic=" + classStatistic.getStudent());
                    totalCount = classStatistic.getStudent();
                    doneCount = classStatistic.getSpokenTopic();
                    unfinishedCount = classStatistic.getCourse();
                    averageScore = classStatistic.getClassMessage();
                    rank = classStatistic.getStudyPlan();
                }
                handler.sendEmptyMessage(Event.EVENT_GET_CLASS_STATISTIC_SUCCESS);
            }
            break;
            case Event.EVENT_GET_CLASS_STATISTIC_FAILED: {
                handler.sendEmptyMessage(Event.EVENT_GET_CLASS_STATISTIC_FAILED);
            }
            break;
            case Event.EVENT_GET_CLASS_TOPIC_BY_CLASSID_SUCCESS:
            // Shared by the first load (ClassTopicsRequest) and filtered searches
            // (FilterTopicsPagedRequest). The old list is cleared before being replaced; if the
            // event is of neither type, the cleared list stays and only the placeholder is added.
            case 254: {
                if (topicList != null) {
                    topicList.clear();
                }
                if (event instanceof ClassTopicsRequest) {
                    ClassTopicsRequest topicListEvent = (ClassTopicsRequest) event;
                    topicList = topicListEvent.getTopics();
                } else if (event instanceof FilterTopicsPagedRequest) {
                    FilterTopicsPagedRequest stuSearchRsp = (FilterTopicsPagedRequest) event;
                    topicList = stuSearchRsp.getTopics();
                }
                if (topicList == null) {
                    topicList = new ArrayList<CreateTopicInfo>();
                }
                // empty item kept at the top of the list
                topicList.add(0, new CreateTopicInfo());
                // Delayed 200 ms; the handler then hands the new list to the adapter, updates the
                // tip and closes the dialog.
                handler.sendEmptyMessageDelayed(Event.EVENT_GET_CLASS_TOPIC_BY_CLASSID_SUCCESS, 200L);
            }
            break;
            case Event.EVENT_GET_CLASS_TOPIC_BY_CLASSID_FAILED:
            // Failure still posts the success id, so the screen shows a list holding only the
            // placeholder with the no-topics tip instead of an error message.
            case 255: {
                if (topicList == null) {
                    topicList = new ArrayList<CreateTopicInfo>();
                } else {
                    topicList.clear();
                }
                topicList.add(0, new CreateTopicInfo());
                handler.sendEmptyMessageDelayed(Event.EVENT_GET_CLASS_TOPIC_BY_CLASSID_SUCCESS, 200L);
            }
            break;
            case Event.EVENT_GET_RECENTLY_ONE_WEEK_TOPIC_SUCCESS: {
                // The cast is unchecked here, unlike the other cases. Any event other than a
                // GetRecentlyOneWeekTopicRequest on 161 throws ClassCastException. recentDays may end
                // up null and is passed to the adapter as is.
                GetRecentlyOneWeekTopicRequest recentCountEvent = (GetRecentlyOneWeekTopicRequest) event;
                // Replaces the previous map; nothing is merged with earlier counts.
                recentDays = recentCountEvent.getWeekCounts();
                if (recentDays != null) {
                    // Entries are only logged; the map goes to the handler unchanged.
                    for (Map.Entry<Calendar, Integer> entry : recentDays.entrySet()) {
                        AppLogger.debug("-----ECENTLY_ONE--------getKey=" + entry.getKey()
                                + " getValue=" + entry.getValue());
                    }
                }
                handler.sendEmptyMessage(Event.EVENT_GET_RECENTLY_ONE_WEEK_TOPIC_SUCCESS);
            }
            break;
            case Event.EVENT_GET_RECENTLY_ONE_WEEK_TOPIC_FAILED: {
                handler.sendEmptyMessage(Event.EVENT_GET_RECENTLY_ONE_WEEK_TOPIC_FAILED);
            }
            break;
            case Event.EVENT_ADD_WILL_TEACH_FAILED: {
                if (event instanceof AddOrRemoveWillTeachRequest) {
                    AddOrRemoveWillTeachRequest addToTeachEvent = (AddOrRemoveWillTeachRequest) event;
                    extraInfo = addToTeachEvent.getErrorMessage();
                }
                handler.sendEmptyMessage(Event.EVENT_ADD_WILL_TEACH_FAILED);
            }
            break;
            default:
                break;
        }
    }

    /**
     * Opens only from GONE, so an INVISIBLE overlay is left as it is; visibility is set first and
     * the fade-in attached to the inner layout afterward.
     */
    public final void showBottomMenu() {
        if (bottomSelectMenu.getVisibility() == View.GONE) {
            bottomSelectMenu.setVisibility(View.VISIBLE);
            bottomSelectMenuLayout.setVisibility(View.VISIBLE);
            Animation bottomAnim = AnimationUtils.loadAnimation(this, R.anim.anim_fade_in);
            bottomSelectMenuLayout.setAnimation(bottomAnim);
        }
    }

    /**
     * Mirrors showBottomMenu for the right-hand menu, whose add-to-teach entry sends a request and
     * whose message entry starts hidden.
     */
    public final void showRightMenu() {
        if (rightBottomMenu.getVisibility() == View.GONE) {
            rightBottomMenu.setVisibility(View.VISIBLE);
            rightBottomMenuLayout.setVisibility(View.VISIBLE);
            Animation rightBottomAnim = AnimationUtils.loadAnimation(this, R.anim.anim_fade_in);
            rightBottomMenuLayout.setAnimation(rightBottomAnim);
        }
    }

    /**
     * Closes the right menu only while VISIBLE, using the same fade-out order as hideBottomMenu.
     */
    public final void hideRightMenu() {
        if (rightBottomMenu.getVisibility() == View.VISIBLE) {
            Animation bottomAnim = AnimationUtils.loadAnimation(this, R.anim.anim_fade_out);
            rightBottomMenuLayout.setAnimation(bottomAnim);
            rightBottomMenu.setVisibility(View.GONE);
            rightBottomMenuLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Appends the next page synchronously, so the spinner is turned on and off within one call;
     * adapter already exists because onCreate creates it before registering this listener.
     */
    @Override
    public void onRefresh() {
        swipeRefreshLayout.setRefreshing(true);
        loadNextPage();
        adapter.notifyDataSetChanged();
        swipeRefreshLayout.setRefreshing(false);

    }

    /**
     * Only RESULT_OK replies are used. The request codes are the view ids onClick passes for the
     * student and knowledge pickers, and 1 for the library picker; a blank selection sends
     * nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case R.id.class_detail_all_student_tv:// 选择班级学生列表
                    // classInfo is non-null here because onClick starts these pickers only after
                    // its null guard.
                    String stuIds = data.getStringExtra("stuIds");
                    AppLogger.debug("---ClassDetail---onActivityResult--stuIds=" + stuIds);
                    if (!TextUtils.isEmpty(stuIds)) {
                        // A filtered search replaces the topic list through the same onRequestFinished path
                        // as the initial load.
                        FilterTopicsPagedRequest searchEvent = new FilterTopicsPagedRequest(classInfo.classId);
                        searchEvent.resetFilterType();
                        searchEvent.setStudentIds(stuIds);
                        searchEvent.setSubjectName(classInfo.subjectName);
                        sendRequest(searchEvent);
                    }
                    break;
                case R.id.class_detail_all_knowledge_tv:// 选择知识点
                    String knowledges = data.getStringExtra("knowledges");
                    if (!TextUtils.isEmpty(knowledges)) {
                        FilterTopicsPagedRequest searchEvent = new FilterTopicsPagedRequest(classInfo.classId);
                        searchEvent.resetFilterType();
                        searchEvent.setKnowledges(knowledges);
                        searchEvent.setSubjectName(classInfo.subjectName);
                        sendRequest(searchEvent);
                    }
                    break;
            }
            if (requestCode == 1) {
                microCourseList = (ArrayList<MicroCourseInfo>) data.getSerializableExtra("micList");
                if (microCourseList != null && microCourseList.size() > 0) {
                    Intent intent = new Intent(this, MicroCourseConfirmActivity.class);
                    intent.putExtra("action", "send_exist");
                    // Builds comma-joined lists: course ids 7, 9 and 12 with points empty, A and B
                    // give courseIds "7,9,12" and knowledgePoints "A,B". Empty points are skipped,
                    // and there is no leading comma because the first non-empty point is assigned
                    // rather than appended.
                    String courseIdStrings = "";
                    String knowledgePoints = "";
                    int size = microCourseList.size();
                    for (int i = 0; i < size; i++) {
                        MicroCourseInfo microCourse = microCourseList.get(i);
                        if (i == 0) {
                            courseIdStrings = String.valueOf(microCourse.courseId);
                        } else {
                            courseIdStrings += "," + microCourse.courseId;
                        }

                        if (TextUtils.isEmpty(knowledgePoints)) {
                            if (!TextUtils.isEmpty(microCourse.knowledgePoint)) {
                                knowledgePoints = microCourse.knowledgePoint;
                            }
                        } else {
                            if (!TextUtils.isEmpty(microCourse.knowledgePoint)) {
                                knowledgePoints += "," + microCourse.knowledgePoint;
                            }
                        }
                    }

                    intent.putExtra("knowledgePoints", knowledgePoints);
                    intent.putExtra("courseIds", courseIdStrings);
                    // studentInfo comes from the from-library click that started request 1 and
                    // carries the chosen topic's id.
                    if (studentInfo != null)
                        intent.putExtra("student_info", studentInfo);
                    startActivityForResult(intent, 2);
                }
            }
        }
    }

    /**
     * Back closes the bottom menu first, then the right menu, and leaves the screen only when
     * neither is VISIBLE.
     */
    @Override
    public void onBackPressed() {
        if (bottomSelectMenu.getVisibility() == View.VISIBLE) {
            hideBottomMenu();
            return;
        } else if (rightBottomMenu.getVisibility() == View.VISIBLE) {
            hideRightMenu();
            return;
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        // Without classInfo every click is ignored, except the back button.
        if (classInfo == null && v.getId() != R.id.btn_back) {
            AppLogger.debug("-----ClassDetail---onClick--mClassInfo == null-----");
            return;
        }
        switch (v.getId()) {
            // Scrolls the list back to its first row.
            case R.id.class_detail_rocket_tv:
                listView.smoothScrollToPosition(0);
                break;
            case R.id.bottom_select_menu_micro_cource_tv:// 选片段
                // Without a selected topic, the course screen opens without a topic extra; the
                // plan and library entries below do nothing in that case.
                if (this.createTopic != null) {
                    Intent intent = new Intent(ClassDetailActivityCopy.this, MicroCourseActivity.class);
                    intent.putExtra("createTopic", createTopic);
                    startActivity(intent);

                } else {
                    startActivity(new Intent(ClassDetailActivityCopy.this, MicroCourseActivity.class));
                }
                break;
            case R.id.bottom_select_menu_study_plan_tv:// 选方案
                if (this.createTopic != null) {
                    Intent intent = new Intent(ClassDetailActivityCopy.this, SendStudyPlanActivity.class);
                    intent.putExtra("stuInfo", toStudentInfo(createTopic));
                    intent.putExtra("createTopic", createTopic);
                    startActivity(intent);
                }
                break;
            case R.id.bottom_select_menu_from_lib_tv:// 从文库选择
                if (this.createTopic != null) {
                    // Kept for onActivityResult, which forwards it to the confirm screen when
                    // request 1 returns.
                    studentInfo = toStudentInfo(this.createTopic);
                    studentInfo.topicId = this.createTopic.getId();
                    Intent intent = new Intent(this, MicroCourseLibraryActivity.class);
                    intent.putExtra("selectMicroCourse", "selectMicroCourse");
                    startActivityForResult(intent, 1);
                }
                break;
            case R.id.bottom_select_menu_cancel_tv:
            case R.id.bottom_select_menu_rl: // 底部菜单
                hideBottomMenu();
                break;
            case R.id.btn_back:
                finish();
                break;
            case R.id.class_detail_all_student_tv:// 学生tab
                Intent intent = new Intent(ClassDetailActivityCopy.this,
                        SelectTeaOrStuStudentActivity.class);
                intent.putExtra("stuOrTea", "getStuList");
                // The view id doubles as the request code, so onActivityResult can tell the two
                // pickers apart.
                intent.putExtra("classId", classInfo.classId);
                intent.putExtra("subjectName", classInfo.subjectName);
                intent.putExtra("title", getString(R.string.choose_student));
                intent.putExtra("newAddTopic", "all_student");
                startActivityForResult(intent, R.id.class_detail_all_student_tv);
                break;
            case R.id.class_detail_all_knowledge_tv:// 知识点
                Intent knowIntent = new Intent(ClassDetailActivityCopy.this,
                        KnowledgeListActivity.class);
                knowIntent.putExtra("newAddTopic", "all_knowledge");
                knowIntent.putExtra("classId", classInfo.classId);
                knowIntent.putExtra("subjectName", classInfo.subjectName);
                startActivityForResult(knowIntent, R.id.class_detail_all_knowledge_tv);
                break;
            case R.id.txt_share:
                Intent i = new Intent(ClassDetailActivityCopy.this,
                        ClassQRCodeActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("classInfo", classInfo);
                i.putExtras(bundle);
                startActivity(i);
                break;
            // The add button is set GONE in onCreate; a click only closes both menus.
            case R.id.txt_add:
                hideBottomMenu();
                hideRightMenu();
                break;
            case R.id.rl_right_bottom_menu:
            case R.id.tv_cancel_right_bottom_menu:
                hideRightMenu();
                break;
            case R.id.tv_right_view02: {
                if (this.createTopic == null) {
                    ClassDetailActivityCopy.this.showToast("添加失败");
                    return;
                }
                final CreateTopicInfo topicInfo = this.createTopic;
                // Checks run in order: selected topic, network, then a stored user whose userType
                // is teacher; each failure shows its own toast and sends nothing.
                if (!NetworkUtils.isNetworkAvailable(ClassDetailActivityCopy.this)) {
                    ClassDetailActivityCopy.this.showToast(getString(R.string.no_network));
                    return;
                }
                UserInfo teacher = currentTeacher;
                if (teacher != null) {
                    if ("teacher".equals(teacher.userType)) {
                        // Ids are sent as strings, with action set to 0 for this entry; a reply
                        // under the add-will-teach failure id shows extraInfo as a toast.
                        AddOrRemoveWillTeachRequest addToTeachEvent = new AddOrRemoveWillTeachRequest("" + teacher.userId, "" + topicInfo.getId());
                        addToTeachEvent.action = 0;
                        ClassDetailActivityCopy.this.sendRequest(addToTeachEvent);
                    } else {
                        ClassDetailActivityCopy.this.showToast("添加失败！请确认教师身份");
                    }
                } else {
                    ClassDetailActivityCopy.this.showToast("添加到待讲失败！");
                }
            }
            break;
            case R.id.tv_right_view03:// 留言
                if (classInfo != null) {
                    Intent intent_messageboard = new Intent(ClassDetailActivityCopy.this,
                            MessageBoardActivity.class);
                    intent_messageboard.putExtra("clsId", classInfo.classId);
                    startActivity(intent_messageboard);
                } else {
                    ClassDetailActivityCopy.this.showToast("未找到班级信息！");
                }
                break;
        }
    }

    /**
     * Order matters: classInfo is read before initData uses it, views and adapter exist before any
     * reply can reach handler, and currentTeacher is loaded before an add-to-teach click can need
     * it. topicList is still null when the adapter first receives it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_detail_copy);
        Intent intent = getIntent();
        if (intent != null) {
            // classInfo may stay null; initData then only sets a fallback title, and every click
            // except back is ignored.
            classInfo = (ClassInfo) intent.getSerializableExtra("classInfo");
        }
        backBtn = (TextView) findViewById(R.id.btn_back);
        backBtn.setVisibility(View.VISIBLE);
        backBtn.setOnClickListener(this);
        titleTv = (TextView) findViewById(R.id.txt_title);
        titleTv.setVisibility(View.VISIBLE);
        addTv = (TextView) findViewById(R.id.txt_add);
        addTv.setVisibility(View.GONE);
        addTv.setOnClickListener(this);

        shareTv = (TextView) findViewById(R.id.txt_share);
        shareTv.setVisibility(View.VISIBLE);
        shareTv.setOnClickListener(this);

        rocketTv = (TextView) findViewById(R.id.class_detail_rocket_tv);
        rocketTv.setOnClickListener(this);

        microCourseTv = (TextView) findViewById(R.id.bottom_select_menu_micro_cource_tv);
        microCourseTv.setOnClickListener(this);
        microCourseTv.setVisibility(View.VISIBLE);
        studyPlanTv = (TextView) findViewById(R.id.bottom_select_menu_study_plan_tv);
        studyPlanTv.setOnClickListener(this);
        studyPlanTv.setVisibility(View.VISIBLE);
        fromLibraryTv = (TextView) findViewById(R.id.bottom_select_menu_from_lib_tv);
        fromLibraryTv.setOnClickListener(this);
        fromLibraryTv.setVisibility(View.VISIBLE);
        cancelTv = (TextView) findViewById(R.id.bottom_select_menu_cancel_tv);
        cancelTv.setOnClickListener(this);

        naviBarLayout = (LinearLayout) findViewById(R.id.class_detail_navi_bar_ll);
        naviBarLayout.findViewById(R.id.class_detail_all_student_tv).setOnClickListener(this);
        naviBarLayout.findViewById(R.id.class_detail_all_knowledge_tv).setOnClickListener(this);

        bottomSelectMenu = (RelativeLayout) findViewById(R.id.bottom_select_menu_rl);
        bottomSelectMenu.setOnClickListener(this);
        bottomSelectMenuLayout = (LinearLayout) findViewById(R.id.bottom_select_menu_ll);

        rightBottomMenu = (RelativeLayout) findViewById(R.id.rl_right_bottom_menu);
        rightBottomMenu.setOnClickListener(this);
        rightView02Tv = (TextView) findViewById(R.id.tv_right_view02);
        rightView02Tv.setText("添加到待讲");
        rightView02Tv.setOnClickListener(this);
        rightView03Tv = (TextView) findViewById(R.id.tv_right_view03);
        rightView03Tv.setText("留言");
        // Only the message entry starts hidden.
        rightView03Tv.setVisibility(View.GONE);
        rightView03Tv.setOnClickListener(this);
        cancelRightMenuTv = (TextView) findViewById(R.id.tv_cancel_right_bottom_menu);
        cancelRightMenuTv.setOnClickListener(this);
        rightBottomMenuLayout = (LinearLayout) findViewById(R.id.ll_right_bottom_menu);

        listView = (ListView) findViewById(R.id.class_detail_copy_listview);
        listView.setHeaderDividersEnabled(false);
        adapter = new ClassDetailAdapter(this, adapterListener);
        adapter.setTopicList(topicList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);

        inviteTipsTv = (TextView) findViewById(R.id.tv_show_invite_stu_join_tips);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        swipeRefreshLayout.setColorSchemeColors(R.color.holo_blue_bright, R.color.holo_green_light, R.color.app_color,
                R.color.holo_orange_light);
        swipeRefreshLayout.setOnRefreshListener(this);
        // Refresh starts disabled; the scroll listener enables it once the first visible row is
        // past 0.
        swipeRefreshLayout.setMode(Mode.PULL_FROM_END);
        swipeRefreshLayout.setEnabled(false);
        // Set once the refresh layout is found: the list calls the listener as soon as it is set.
        listView.setOnScrollListener(scrollListener);

        ClientApplication.getInstance().initImageLoader(this);
        currentTeacher = DatabaseController.getUserInfo(this);

        this.initData();

    }

    /**
     * Opens the topic detail for the tapped row with its topic and classInfo; a topic whose id is
     * -1 also gets the "empty" extra, and taps do nothing while topicList is null.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent(ClassDetailActivityCopy.this, TopicDetailActivity.class);
            if (topicList != null) {
                CreateTopicInfo topicInfo = (CreateTopicInfo) parent.getItemAtPosition(position);
                Bundle bundle = new Bundle();
                bundle.putSerializable("topic", topicInfo);
                bundle.putSerializable("classInfo", classInfo);
                intent.putExtras(bundle);
                if (topicInfo.getId() == -1) {
                    intent.putExtra("extra", "empty");
                }
                startActivity(intent);
            }
        }
    };

    /**
     * Without network only a toast appears: no dialog is made, no request is sent and topicList
     * stays null. Otherwise the three requests go out back to back, with the subject name
     * converted by subjectToCode for the last two and classId passed as a string.
     */
    private void initData() {
        AppLogger.debug("----ClassDetailActivity---initData---mClassInfo=" + classInfo);
        if (classInfo != null) {
            titleTv.setText(classInfo.className);
            if (!NetworkUtils.isNetworkAvailable(this)) {
                showToast(getString(R.string.no_network));
            } else {
                loadingDialog = DialogUtils.createLoadingDialog(this);
                loadingDialog.show();
                ClassStatisticRequest classStatisticEvent = new ClassStatisticRequest(classInfo.teacherId, classInfo.classId + "", classInfo.subjectName);
                sendRequest(classStatisticEvent);
                GetRecentlyOneWeekTopicRequest recentCountEvent = new GetRecentlyOneWeekTopicRequest(ClassDetailActivityCopy.this, CommonUtils.subjectToCode(classInfo.subjectName), classInfo.classId + "");
                sendRequest(recentCountEvent);
                ClassTopicsRequest topicListEvent = new ClassTopicsRequest(this, classInfo.classId + "", 1, CommonUtils.subjectToCode(classInfo.subjectName));
                sendRequest(topicListEvent);
            }
        } else {
            titleTv.setText("班级详情页");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Both menus are closed when the screen stops, so neither is open on return from a child
     * screen.
     */
    @Override
    protected void onStop() {
        super.onStop();
        hideBottomMenu();
        hideRightMenu();
    }
}
