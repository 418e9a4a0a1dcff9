/*
 * Shows one student's profile, wrong-topic list, friend state and teacher actions, and drives a
 * print-selection mode over the topics. onCreate fills the header from the "stuInfo" extra and
 * sends a topic request, a friend request or both; onRequestFinished stores each result in fields
 * such as allTopics, friendStatus or student.account and forwards the event code to handler.
 * Topics are shown five at a time: loadNextTopics copies from allTopics into shownTopics using
 * topicOffset, and onLoadMore2 repeats that on a pull from the end. Two bottom menus and the
 * message/print containers are switched by onClick and onBackPressed, with onStop closing both
 * menus.
 */
package com.zennoza.teacher.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zennoza.teacher.R;
import com.zennoza.teacher.adapter.StuDetailTopicAdapter;
import com.zennoza.teacher.common.ClassInfo;
import com.zennoza.teacher.common.CreateTopicInfo;
import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.MicroCourseInfo;
import com.zennoza.teacher.common.OnRecyclerItemClickListener;
import com.zennoza.teacher.common.ProtocolAddressManager;
import com.zennoza.teacher.common.StudentInfo;
import com.zennoza.teacher.common.UserInfo;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.network.request.AddOrRemoveWillTeachRequest;
import com.zennoza.teacher.network.request.FilterTopicsRequest;
import com.zennoza.teacher.network.request.FriendOperateRequest;
import com.zennoza.teacher.network.request.GetStudentTopicsRequest;
import com.zennoza.teacher.network.request.ImUserInfoRequest;
import com.zennoza.teacher.network.request.ProtocolRequest;
import com.zennoza.teacher.net.NetworkUtils;
import com.zennoza.teacher.utils.CommonUtils;
import com.zennoza.teacher.utils.FileUtils;
import com.zennoza.teacher.view.CircleImageView;
import com.zennoza.teacher.view.SwipeRefreshLayout;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.friend.FriendService;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.vallavo.session.activity.P2PMessageActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 学生详情界面
 */
public class StudentDetailActivity extends BaseActivity implements AdapterView.OnItemClickListener, SwipeRefreshLayout.OnLoadListener {

    @BindView(R.id.txt_title)
    TextView tvTitle;

    @BindView(R.id.btn_back)
    TextView tvBack;

    @BindView(R.id.btn_common)
    TextView tvPrint;

    @BindView(R.id.stu_detail_header_image)
    CircleImageView ivHeader;

    @BindView(R.id.tv_stu_detail_name)
    TextView tvStuName;

    @BindView(R.id.tv_stu_detail_grade)
    TextView tvStuGrade;

    @BindView(R.id.stu_detail_sp_count)
    TextView tvSpCount;

    @BindView(R.id.stu_detail_mic_count)
    TextView tvMicCount;

    @BindView(R.id.swipe_container)
    SwipeRefreshLayout mSwipeLayout;

    @BindView(R.id.rv_topic_list)
    RecyclerView recyclerView;

    @BindView(R.id.ll_bottom_message_container)
    View messageContainer;

    @BindView(R.id.ll_bottom_print_container)
    View printContainer;

    /**
     * Built once in onCreate; falls back to the studentself drawable on failure, shows
     * topic_loading while loading, and caches the header image in memory and on disk.
     */
    private DisplayImageOptions imageOptions;

    // 设置学习方案/微课的按钮 LinearLayout，用来控制动画
    private LinearLayout bottomMenuContainer;
    // 设置学习方案/微课的按钮
    private TextView studyPlanButton;
    private TextView microCourseButton;
    private TextView fromLibraryButton;
    private TextView cancelMenuButton;

    private RelativeLayout bottomMenuLayout;
    RelativeLayout rightBottomMenu;

    private TextView addToLibraryButton;
    @BindView(R.id.btn_add_friend)
    Button btnAddFriend;

    private TextView messageButton;
    LinearLayout rightBottomMenuContainer;
    private TextView cancelRightMenuButton;

    StudentInfo student;
    private ClassInfo classInfo;
    UserInfo currentUser;

    /**
     * Replaced whole by each topic-list or code-254 response; never appended to, so shownTopics
     * and topicOffset index into whichever list arrived last.
     */
    List<CreateTopicInfo> allTopics;     // 学生所有的错题
    /**
     * Receives the error message of a failed AddOrRemoveWillTeachRequest in onRequestFinished.
     */
    String libraryTopicId;
    /**
     * Always puts a null "classInfo" extra, so an activity opened here sends no topic request from
     * onCreate even though it has a student.
     */
    public static void launch(Context context, StudentInfo student) {
        Intent intent = new Intent(context, StudentDetailActivity.class);
        intent.putExtra("stuInfo", student);
        intent.putExtra("classInfo", (Serializable)null);
        context.startActivity(intent);
    }

    /**
     * Acts only when the backdrop layout is GONE, so a second call while the menu is open does not
     * restart the fade-in.
     */
    final void showBottomMenu() {
        if (bottomMenuLayout.getVisibility()== View.GONE) {
            bottomMenuLayout.setVisibility(View.VISIBLE);
            bottomMenuContainer.setVisibility(View.VISIBLE);
            Animation animationShow = AnimationUtils.loadAnimation(this, R.anim.anim_fade_in);
            bottomMenuContainer.setAnimation(animationShow);
        }
    }


    /**
     * Acts only when visible, which lets onStop and onBackPressed call it without first checking;
     * the fade-out is attached before both views go GONE.
     */
    private void hideBottomMenu() {
        if (bottomMenuLayout.getVisibility()== View.VISIBLE) {
            Animation animationHide = AnimationUtils.loadAnimation(this, R.anim.anim_fade_out);
            bottomMenuContainer.setAnimation(animationHide);
            bottomMenuLayout.setVisibility(View.GONE);
            bottomMenuContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Same guarded show as showBottomMenu, applied to the add-to-library/message menu on the
     * right.
     */
    void showRightMenu() {
        if (rightBottomMenu.getVisibility()== View.GONE) {
            rightBottomMenu.setVisibility(View.VISIBLE);
            rightBottomMenuContainer.setVisibility(View.VISIBLE);
            Animation animationShow = AnimationUtils.loadAnimation(this, R.anim.anim_fade_in);
            rightBottomMenuContainer.setAnimation(animationShow);
        }
    }

    /**
     * Same guarded hide as hideBottomMenu; also called after the add-to-library click whatever its
     * outcome.
     */
    private void hideRightMenu() {
        if (rightBottomMenu.getVisibility()== View.VISIBLE) {
            Animation animationHide = AnimationUtils.loadAnimation(this, R.anim.anim_fade_out);
            rightBottomMenuContainer.setAnimation(animationHide);
            rightBottomMenu.setVisibility(View.GONE);
            rightBottomMenuContainer.setVisibility(View.GONE);
        }
    }

    // 好友请求待处理且不是自己发起时，按钮显示为已发送状态
    void showFriendRequestState(int userId, String status) {
        // Any other status, or a pending request whose id equals the current user, only makes the
        // button visible and leaves its text, enabled state and background as they were.
        if ("PENDING".equals(status) && currentUser.userId != userId) {
            btnAddFriend.setVisibility(View.VISIBLE);
            btnAddFriend.setEnabled(false);
            btnAddFriend.setText("请求已发送");
            btnAddFriend.setBackgroundResource(R.drawable.bg_shape_color_acacac);
        } else {
            btnAddFriend.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opens TopicDetailActivity with a StudentInfo rebuilt from the tapped topic and the topic id
     * passed as a String, not an int.
     */
    @Override
    public void onItemClick(final AdapterView<?> parent, View view, int position, long id) {
        // The position is looked up in shownTopics, the list the adapter shows.
        CreateTopicInfo topic = shownTopics.get(position);

        Intent intent = new Intent(this, TopicDetailActivity.class);
        intent.putExtra("stuInfo", toStudentInfo(topic));
        intent.putExtra("topicId", String.valueOf(topic.getId()));

        startActivity(intent);
    }

    /**
     * Builds a fresh StudentInfo holding only the id, user name, real name and header picture
     * taken from the topic; every other field keeps its default.
     */
    static StudentInfo toStudentInfo(CreateTopicInfo topic) {
        StudentInfo studentInfo = new StudentInfo();
        studentInfo.pupilId = topic.getId();
        studentInfo.pupilUserName = topic.getPupilUsername();
        studentInfo.realName = topic.getPupilName();
        studentInfo.pupilHeaderPic = topic.getPupilHeaderPic();

        return studentInfo;
    }

    /**
     * Moves up to five topics from allTopics into shownTopics and advances topicOffset by the
     * number moved. With 12 topics, calls yield 5, 10, then 12 shown, and later calls add nothing
     * because topicOffset 12 exceeds count - 1 = 11. A null allTopics gives count 0, so nothing is
     * added.
     */
    private void loadNextTopics() {
        int count = allTopics != null ? allTopics.size() : 0;
        for (int i=0; i<5; i++) {
            if (topicOffset <= count - 1)shownTopics.add(allTopics.get(topicOffset++));
        }
    }

    /**
     * Has no assignment in this class, yet the print, back and load-more paths call it directly,
     * so they need it set before they run.
     */
    StuDetailTopicAdapter topicAdapter;

    /**
     * Field initialisers run before onCreate; these listener and handler objects get a reference
     * to this activity, not to any view.
     */
    OnRecyclerItemClickListener itemClickListener = new StudentDetailItemClickListener(this);

    StuDetailTopicAdapter.OnItemMoveListener topicActionListener = new StudentDetailTopicActionListener(this);

    /**
     * Only fromView gets the fade-out listener, which is handed fromView; toView is made visible
     * at once and fades in at the same time, so both are briefly on screen.
     */
    private void crossFadeViews(View fromView, View toView) {
        Animation animationHide = AnimationUtils.loadAnimation(this, R.anim.anim_fade_out);
        fromView.setAnimation(animationHide);
        animationHide.setAnimationListener(new StudentDetailFadeOutListener(this, fromView));

        toView.setVisibility(View.VISIBLE);
        Animation animationShow = AnimationUtils.loadAnimation(this, R.anim.anim_fade_in);
        toView.setAnimation(animationShow);
    }

    /**
     * Backs what the adapter displays; positions in onItemClick and the ranges in onLoadMore2
     * refer to this list.
     */
    List<CreateTopicInfo> shownTopics = new ArrayList<>();
    /**
     * Index of the next element of allTopics to show; reset to 0 only together with clearing
     * shownTopics.
     */
    private int topicOffset = 0;
    /**
     * Set to 1 when the send button opens the bottom menu.
     */
    int menuMode;
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_detail);
        ButterKnife.bind(this);

        tvBack.setVisibility(View.VISIBLE);
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText("学生");
        tvPrint.setText("打印");
        tvPrint.setVisibility(View.VISIBLE);

        // The custom layout manager is given this activity twice, as its context and as a second
        // argument.
        recyclerView.setLayoutManager(new StudentDetailNoScrollLayoutManager(this, this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        mSwipeLayout.setColorSchemeColors(R.color.holo_blue_bright,
                R.color.holo_green_light,
                R.color.app_color,
                R.color.holo_orange_light);

        mSwipeLayout.setOnLoadListener(this);
        // Loading is triggered only from the end of the list, and setLoadWithoutScrollable lets it
        // fire even when the few rows shown do not fill the screen.
        mSwipeLayout.setMode(SwipeRefreshLayout.Mode.PULL_FROM_END);
        mSwipeLayout.setLoadWithoutScrollable(true);


        // These menu views are found by id and wired with setOnClickListener(this) instead of
        // @OnClick, but their clicks land in the same onClick switch below.
        bottomMenuLayout = (RelativeLayout)findViewById(R.id.bottom_select_menu_rl);
        bottomMenuLayout.setOnClickListener(this);
        bottomMenuContainer = (LinearLayout)findViewById(R.id.bottom_select_menu_ll);
        studyPlanButton = (TextView)findViewById(R.id.bottom_select_menu_study_plan_tv);
        studyPlanButton.setVisibility(View.VISIBLE);
        studyPlanButton.setOnClickListener(this);
        microCourseButton = (TextView)findViewById(R.id.bottom_select_menu_micro_cource_tv);
        microCourseButton.setVisibility(View.VISIBLE);
        microCourseButton.setOnClickListener(this);
        fromLibraryButton = (TextView)findViewById(R.id.bottom_select_menu_from_lib_tv);
        fromLibraryButton.setOnClickListener(this);
        cancelMenuButton = (TextView)findViewById(R.id.bottom_select_menu_cancel_tv);
        cancelMenuButton.setOnClickListener(this);

        // Tapping the right menu's backdrop closes it, as does its cancel button.
        rightBottomMenu = (RelativeLayout)findViewById(R.id.rl_right_bottom_menu);
        rightBottomMenu.setOnClickListener(this);
        rightBottomMenuContainer = (LinearLayout)findViewById(R.id.ll_right_bottom_menu);
        addToLibraryButton = (TextView)findViewById(R.id.tv_right_view02);
        addToLibraryButton.setText(R.string.add_to_topic_library);
        addToLibraryButton.setOnClickListener(this);
        messageButton = (TextView)findViewById(R.id.tv_right_view03);
        messageButton .setText("留言");
        // Starts hidden and nothing in this class shows it, so its onClick branch runs only if the
        // view is made visible elsewhere.
        messageButton.setVisibility(View.GONE);
        messageButton.setOnClickListener(this);
        cancelRightMenuButton = (TextView)findViewById(R.id.tv_cancel_right_bottom_menu);
        cancelRightMenuButton.setOnClickListener(this);

        this.imageOptions = new DisplayImageOptions.Builder()
                .showImageOnFail(R.drawable.studentself)
                .showImageOnLoading(R.drawable.topic_loading)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();
        // Read before the intent is handled because the friend request below needs the current
        // user's id and type.
        currentUser = getCurrentUser();

        Intent intent = getIntent();
        if (intent != null) {
            // Two entry forms: a serialized "stuInfo" (with optional "classInfo"), or only a
            // "pupil_Id" string when no student object is passed.
            student = (StudentInfo) intent.getSerializableExtra("stuInfo");
            classInfo = (ClassInfo) intent.getSerializableExtra("classInfo");
            String stuId = intent.getStringExtra("pupil_Id");
            if (student != null) {
                // The image URL is the cover download address plus just the file name of the
                // stored path; an empty path leaves the layout's default image.
                if (!TextUtils.isEmpty(student.pupilHeaderPic)) {
                    String headerUrl = ProtocolAddressManager.COVER_DOWNLOAD_ADDRESS +
                            FileUtils.getFileName(student.pupilHeaderPic);

                    ImageLoader.getInstance().displayImage(headerUrl, this.ivHeader, imageOptions);
                }

                String name = student.realName;
                // Falls back to the user name when the real name is empty, so the name field is
                // never blank if either value exists.
                if (TextUtils.isEmpty(name)) name = student.pupilUserName;

                tvStuName.setText(name);
                tvStuGrade.setText(student.grade);
                tvSpCount.setText(String.valueOf(student.studyplanCount));
                tvMicCount.setText(String.valueOf(student.microCourseCount));
                // Topics are fetched for a passed student only when classInfo is present, filtered
                // by the class subject's code.
                if (classInfo != null) sendRequest(new GetStudentTopicsRequest(student.pupilId,
                        CommonUtils.subjectToCodeOrNull(classInfo.subjectName)));
            } else if (!TextUtils.isEmpty(stuId)) {
                // Integer.parseInt throws NumberFormatException if "pupil_Id" is not a plain
                // integer; this path fetches topics with no subject filter and leaves the header
                // fields unset.
                GetStudentTopicsRequest studentTopicsRequest = new GetStudentTopicsRequest(Integer.parseInt(stuId), null);
                sendRequest(studentTopicsRequest);
            }
        }
        // Runs after the intent block, so it sees student only when it came from "stuInfo"; the
        // "pupil_Id" path skips the friend check.
        if (student != null) {
            // Asks the NIM SDK whether the student's IM account is already a friend; a friend
            // hides the add-friend button, otherwise the server is queried.
            boolean isMyFriend = NIMClient.getService(FriendService.class).isMyFriend(student.account);
            AppLogger.debug("mStudentInfo---mStudentInfo=" + student.account);
            if (isMyFriend) {
                btnAddFriend.setVisibility(View.GONE);
            } else {
                // This overload with byte 0 is the startup query; the add-friend click later uses
                // the overload taking an empty string.
                sendRequest(new FriendOperateRequest(currentUser.userId, currentUser.userType, student.pupilId, "student", (byte) 0));
            }
        }

    }

    /**
     * Handles both the ButterKnife-bound ids listed here and the menu views wired by hand in
     * onCreate.
     */
    @OnClick({R.id.btn_back, R.id.fl_sp_container, R.id.fl_filter_condition, R.id.fl_mic_container,
            R.id.fl_send, R.id.stu_detail_header_image,
            R.id.btn_add_friend, R.id.btn_common, R.id.btn_send_message, R.id.btn_print, R.id.btn_print_cancel})
    @Override public void onClick(View view) {
        int id = view.getId();
        Intent intent;
        switch (id) {
            case R.id.fl_sp_container: // 进入学习方案列表
                intent = new Intent(this, StudyPlanAndMicroCourseListActivity.class);
                intent.putExtra("stuId", student.pupilId);
                intent.putExtra("operate", 4);
                startActivity(intent);
                break;

            case R.id.fl_filter_condition:
                intent = new Intent(this, KnowledgeListActivity.class);
                intent.putExtra("newAddTopic", "getKnowledgesByStu");
                intent.putExtra("stuId", student.pupilId);
                if (classInfo != null) {
                    intent.putExtra("subjectName", classInfo.subjectName);
                }
                startActivityForResult(intent, 0);
                break;

            case R.id.fl_mic_container: // 进入微课列表
                intent = new Intent(this, StudyPlanAndMicroCourseListActivity.class);
                intent.putExtra("stuId", student.pupilId);
                intent.putExtra("operate", 2);
                startActivity(intent);

                break;

            case R.id.fl_send: // 显示弹出框

                // 只有老师可以选择出题
                if (currentUser != null &&!"teacher".equals(currentUser.userType)) {
                    showToast("除教师外暂不能操作");
                } else {
                    // Reached when the user is a teacher or when currentUser is null, since only a
                    // known non-teacher type is rejected.
                    menuMode = 1;
                    showBottomMenu();
                }
                break;

            case R.id.bottom_select_menu_study_plan_tv: // 进入学习方案发布界面
                // Passes classInfo as it is, which is null when the activity came from launch.
                CreateHomeworkActivity.startForStudent(this, classInfo, student);
                break;

            case R.id.bottom_select_menu_micro_cource_tv: // 进入微课列表选择微课
                if (student != null) {
                    intent = new Intent(this, MicroCourseActivity.class);
                    intent.putExtra("stuInfo", student);
                    // Without a selected topic the micro-course screen is opened for the student
                    // alone.
                    if (selectedTopic != null) {
                        intent.putExtra("createTopic", selectedTopic);
                    }
                    startActivity(intent);
                }
                break;

            // The backdrop and cancel share one branch, so tapping outside the buttons closes the
            // menu like cancel.
            case R.id.bottom_select_menu_rl:
            case R.id.bottom_select_menu_cancel_tv:
                hideBottomMenu();
                break;

            case R.id.rl_right_bottom_menu:
            case R.id.tv_cancel_right_bottom_menu:
                hideRightMenu();
                break;

            // Its result returns with request code 1 and is handled in onActivityResult.
            case R.id.bottom_select_menu_from_lib_tv: // View 上的微课库
                if (student!=null) {
                    intent = new Intent(this, MicroCourseLibraryActivity.class);
                    intent.putExtra("selectMicroCourse", "selectMicroCourse");
                    startActivityForResult(intent, 1);
                }
                break;

            // Needs a selected topic, a network connection and a teacher user, in that order; each
            // missing condition shows its own toast, except a null topic, which shows nothing.
            case R.id.tv_right_view02: // View 添加至题库
                if (selectedTopic != null) {
                    CreateTopicInfo topic = selectedTopic;
                    if (!NetworkUtils.isNetworkAvailable(this)) {
                        showToast(getString(R.string.no_network));
                    } else {
                        if (currentUser != null) {
                            if ("teacher".equals(currentUser.userType)) {
                                // Sends the user id and topic id as strings; the outcome returns
                                // as EVENT_ADD_WILL_TEACH_SUCCESS or FAILED.
                                AddOrRemoveWillTeachRequest removeRequest = new AddOrRemoveWillTeachRequest(currentUser.userId + "", topic.getId() + "");
                                sendRequest(removeRequest);
                            } else {
                                showToast("添加失败！请确认教师身份");
                            }
                        } else {
                            showToast(getString(R.string.add_topic_library_fail));
                        }
                    }
                }

                // The menu closes whether or not a request was sent.
                hideRightMenu();
                break;

            case R.id.tv_right_view03: // View 留言
                intent = new Intent(this, MessageBoardActivity.class);
                intent.putExtra("clsId", student.classId);
                startActivity(intent);
                break;

            // Passes the raw stored pupilHeaderPic path, not the composed download URL used for
            // the header in onCreate.
            case R.id.stu_detail_header_image: // View头像点击后弹放大图
                if (student != null && !TextUtils.isEmpty(student.pupilHeaderPic)) {
                    String url = student.pupilHeaderPic;
                    if (!TextUtils.isEmpty(url)) {
                        intent = new Intent(this, LargeImagePreviewActivity.class);
                        intent.putExtra("image_url", url);
                        intent.putExtra("fromCuoTiHui", true);
                        startActivity(intent);
                    }
                }
                break;

            case R.id.btn_back: // View back
                // Back first leaves print mode: selection mode off, selection cleared, then the
                // message container is cross-faded back in; only outside print mode does it
                // finish.
                if (printContainer.getVisibility() == View.VISIBLE) {
                    this.topicAdapter.setSelectMode(false);
                    this.topicAdapter.clearSelection();
                    crossFadeViews(printContainer, messageContainer);
                } else {
                    finish();
                }
                break;

            case R.id.btn_common:
                // Enters print mode once; a repeated tap while the print container is visible does
                // nothing.
                if (printContainer.getVisibility() != View.VISIBLE) {
                    this.topicAdapter.setSelectMode(true);
                    crossFadeViews(messageContainer, printContainer);
                }
                break;

            case R.id.btn_print:
                // The selected ids come as one string from the adapter and are substituted into
                // the print URL template; an empty string only shows a prompt.
                String allIds = topicAdapter.getSelectedIds();
                if (TextUtils.isEmpty(allIds)) {
                    showToast("请选择打印的错题");
                } else {
                    String url = String.format(ProtocolAddressManager.GET_PRINT_URL, allIds);
                    WebViewLoadUrlActivity.startWithRightTitle(this, url, "分享");
                }
                break;

            case R.id.btn_print_cancel:
                if (printContainer.getVisibility() == View.VISIBLE) {
                    this.topicAdapter.setSelectMode(false);
                    this.topicAdapter.clearSelection();
                    crossFadeViews(printContainer, messageContainer);
                }
                break;

            // A student without an IM account triggers an ImUserInfoRequest with a loading
            // indicator; on success the account is stored in student.account, so a later tap opens
            // the chat directly.
            case R.id.btn_send_message: {
                if (student == null) {
                    break;
                } else if(TextUtils.isEmpty(student.account)){
                    showLoading(true);
                    sendRequest(new ImUserInfoRequest(student.pupilId, "student"));
                } else {
                    P2PMessageActivity.start(this, student.account);
                }
            } break;

            case R.id.btn_add_friend:
                // Uses the empty-string overload of FriendOperateRequest; its result returns as
                // EVENT_IM_ADD_FRIEND_SUCCESS or FAIL.
                FriendOperateRequest addFriend = new FriendOperateRequest(currentUser.userId, currentUser.userType, student.pupilId, "student", "");
                sendRequest(addFriend);
                break;
            default:
                break;
        }
    }

    /**
     * Closing both menus here means the activity never returns to the foreground with a menu still
     * open.
     */
    @Override protected void onStop() {
        super.onStop();

        hideBottomMenu();
        hideRightMenu();

    }

    /**
     * Request code 0 comes from the knowledge filter, 1 from the micro-course library; code 2,
     * started below, has no branch here.
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 0) {
                String knowledges = data.getStringExtra("knowledges");
                if (!TextUtils.isEmpty(knowledges)) {
                    // Refetches topics limited to the returned knowledge string, using
                    // subjectToCode rather than subjectToCodeOrNull.
                    GetStudentTopicsRequest request = new GetStudentTopicsRequest(student.pupilId,
                            classInfo != null ? CommonUtils.subjectToCode(classInfo.subjectName) : null);
                    request.setKnowledges(knowledges);
                    sendRequest(request);
                }
            }
            if (requestCode  == 1) {
                ArrayList<MicroCourseInfo> microCourseInfos = (ArrayList<MicroCourseInfo>) data.getSerializableExtra("micList");
                if (microCourseInfos != null && microCourseInfos.size() > 0) {
                    Intent intent = new Intent(this, MicroCourseConfirmActivity.class);
                    intent.putExtra("action", "send_exist");
                    // Joins course ids and knowledge points with commas. For courses 7 and 9 with
                    // points "A" and empty, courseIds becomes "7,9" and knowledgePoints "A",
                    // because empty points are skipped and add no separator.
                    String courseIds = "";
                    String knowledgePoints = "";
                    int count = microCourseInfos.size();
                    for (int index = 0; index < count; index++) {
                        MicroCourseInfo tmpInfo = microCourseInfos.get(index);
                        if (index == 0) { // 第一个
                            courseIds = String.valueOf(tmpInfo.courseId);

                        } else {
                            courseIds = courseIds + "," + tmpInfo.courseId;

                        }

                        if (TextUtils.isEmpty(knowledgePoints)) {
                            if (!TextUtils.isEmpty(tmpInfo.knowledgePoint))knowledgePoints = tmpInfo.knowledgePoint;

                        } else {
                            if (!TextUtils.isEmpty(tmpInfo.knowledgePoint))knowledgePoints = knowledgePoints + "," + tmpInfo.knowledgePoint;

                        }
                    }

                    // The selected topic's id is written into the shared student object before it
                    // is passed on, so it stays on student afterwards.
                    if (selectedTopic != null && student != null) {
                        student.topicId = selectedTopic.getId();
                    }

                    intent.putExtra("knowledgePoints", knowledgePoints);
                    // 课程 ID 间用 “,” 隔开
                    intent.putExtra("courseIds", courseIds);
                    intent.putExtra("student_info", student);

                    // Waits for a result under request code 2.
                    startActivityForResult(intent, 2);
                }
            }
        }
    }

    /**
     * Closes one layer per press, in this priority: bottom menu, right menu, print mode, then the
     * activity.
     */
    @Override public void onBackPressed() {
        if (bottomMenuLayout.getVisibility() == View.VISIBLE) {
            hideBottomMenu();

        } else if (rightBottomMenu.getVisibility() == View.VISIBLE) {
            hideRightMenu();

        } else if (printContainer.getVisibility() == View.VISIBLE) {
            this.topicAdapter.setSelectMode(false);
            this.topicAdapter.clearSelection();
            crossFadeViews(printContainer, messageContainer);

        } else {
            super.onBackPressed();
        }
    }

    /**
     * Every request outcome is passed on as a message whose what is the event code; printing
     * states, toasts and adapter refreshes are left to it.
     */
    Handler handler = new StudentDetailHandler(this);

    /**
     * Each branch first stores what the request returned (topics, account, error text, friend
     * status) in a field, then forwards the event code, so that field is set before the message is
     * sent.
     */
    @Override public final void onRequestFinished(int action, ProtocolRequest request) {
        Message msg;
        switch (action) {
            case Event.EVENT_ADD_WILL_TEACH_SUCCESS:
                handler.sendEmptyMessage(Event.EVENT_ADD_WILL_TEACH_SUCCESS);
                break;

            case Event.EVENT_GET_DATA_IS_EMPTY:
                handler.sendEmptyMessage(Event.EVENT_GET_DATA_IS_EMPTY);
                break;

            case Event.EVENT_GET_TOPIC_LIST_BY_STU_ID_SUCCESS:
                if (request instanceof GetStudentTopicsRequest) {
                    allTopics = ((GetStudentTopicsRequest) request).getTopics();
                }

                // shownTopics is reset only when both the new list and the current display are
                // non-empty; an empty response keeps the old rows shown and topicOffset where it
                // was.
                if (allTopics != null && allTopics.size()>0 && shownTopics != null && shownTopics.size() > 0) {
                    shownTopics.clear();
                    topicOffset = 0;
                }
                // On a first load this shows the first five topics; after a reset it starts again
                // from offset 0.
                loadNextTopics();
                handler.sendEmptyMessage(Event.EVENT_GET_TOPIC_LIST_BY_STU_ID_SUCCESS);
                break;

            case Event.EVENT_GET_TOPIC_LIST_BY_STU_ID_FAILD:
                handler.sendEmptyMessage(Event.EVENT_GET_TOPIC_LIST_BY_STU_ID_FAILD);
                break;

            // Stores the IM account on student for the message button to use.
            case Event.EVENT_GET_IM_USER_INFO_SUCCESS:
                if (request instanceof ImUserInfoRequest) {
                    student.account = ((ImUserInfoRequest) request).getAccount();
                }
                handler.sendEmptyMessage(Event.EVENT_GET_IM_USER_INFO_SUCCESS);
                break;

            // The error message goes into friendStatus, the same field the add-friend failure
            // uses.
            case Event.EVENT_GET_IM_USER_INFO_FAIL:
                if (request instanceof ImUserInfoRequest) {
                    friendStatus = ((ImUserInfoRequest) request).getErrorMessage();
                }
                handler.sendEmptyMessage(Event.EVENT_GET_IM_USER_INFO_FAIL);
                break;

            // Replaces allTopics with a FilterTopicsRequest's topics without resetting shownTopics
            // or topicOffset, then forwards 254.
            case 254:
                if (request instanceof FilterTopicsRequest) {
                    allTopics = ((FilterTopicsRequest) request).getTopics();
                }
                handler.sendEmptyMessage(254);
                break;

            case 255:
                handler.sendEmptyMessage(255);
                break;

            case Event.EVENT_IM_ADD_FRIEND_SUCCESS:
                handler.sendEmptyMessage(Event.EVENT_IM_ADD_FRIEND_SUCCESS);
                break;

            case Event.EVENT_IM_ADD_FRIEND_FAIL:
                if (request instanceof FriendOperateRequest) {
                    friendStatus = ((FriendOperateRequest) request).getErrorMsg();
                }
                handler.sendEmptyMessage(Event.EVENT_IM_ADD_FRIEND_FAIL);
                break;

            // Packs the friend id and status into one comma-joined string, so id 42 with status
            // PENDING becomes "42,PENDING".
            case Event.EVENT_IM_GET_FRIEND_STATUS_SUCCESS:
                if (request instanceof FriendOperateRequest) {
                    int userId = ((FriendOperateRequest) request).getResultFriendId();
                    String status = ((FriendOperateRequest) request).getStatus();
                    msg = Message.obtain();
                    msg.obj = userId + "," + status;
                    msg.what = Event.EVENT_IM_GET_FRIEND_STATUS_SUCCESS;
                    handler.sendMessage(msg);
                }
                break;

            // The failure text is kept in libraryTopicId before the event is forwarded.
            case Event.EVENT_ADD_WILL_TEACH_FAILED:
                if (request instanceof AddOrRemoveWillTeachRequest) {
                    libraryTopicId = ((AddOrRemoveWillTeachRequest) request).getErrorMessage();
                }
                handler.sendEmptyMessage(Event.EVENT_ADD_WILL_TEACH_FAILED);
                break;

            default:
                break;
        }
    }

    /**
     * Holds the last error text from a failed IM user info lookup or add-friend request.
     */
    String friendStatus;

    /**
     * Shows the loading state, appends up to five more topics, and notifies only the inserted
     * range. With 10 shown out of 12, last is 10, newSize is 12, and rows 10 to 11 are inserted;
     * when nothing is left no range is notified.
     */
    @Override public void onLoadMore2() {
        mSwipeLayout.setLoading(true);

        int last = shownTopics.size();
        loadNextTopics();

        int newSize = shownTopics.size();

        if (newSize > last) {
            topicAdapter.notifyItemRangeInserted(last, newSize - last);
        }

        // Message 3 is sent even when no rows were added.
        handler.sendEmptyMessage(3);
    }

    /**
     * Read by the micro-course, micro-course library and add-to-library paths; a null value omits
     * the topic from those flows.
     */
    CreateTopicInfo selectedTopic;
}
