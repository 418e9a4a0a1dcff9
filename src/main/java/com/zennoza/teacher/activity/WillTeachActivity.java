/*
 * Lists the teacher's topic library in two tabs, untaught and taught, each a WillTeachFragment
 * added once under its own tag and afterwards only shown or hidden as the RadioGroup selection
 * changes. The title-bar button toggles a print mode in which the fragments take a select mode;
 * printing joins the selected ids of both fragments and opens WebViewLoadUrlActivity on the print
 * URL. An item view passed to showRightBottomMenu or showBottomSelectMenu is stored in
 * selectedView, and the menu actions read the CreateTopicInfo from that view's tag. Removal goes
 * out as a request whose result reaches the handler, and results of started activities come back
 * through onActivityResult.
 */
package com.zennoza.teacher.activity;

import android.app.Dialog;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.ClassInfo;
import com.zennoza.teacher.common.CreateTopicInfo;
import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.MicroCourseInfo;
import com.zennoza.teacher.common.ProtocolAddressManager;
import com.zennoza.teacher.common.StudentInfo;
import com.zennoza.teacher.common.UserInfo;
import com.zennoza.teacher.fragment.WillTeachFragment;
import com.zennoza.teacher.net.NetworkUtils;
import com.zennoza.teacher.network.request.AddOrRemoveWillTeachRequest;
import com.zennoza.teacher.network.request.ProtocolRequest;
import com.zennoza.teacher.utils.DialogUtils;

import java.util.ArrayList;
import java.util.List;

public class WillTeachActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    private TextView titleView;

    private TextView backButton;

    private TextView commonButton;

    private RadioGroup tabGroup;

    private RelativeLayout rightBottomMenu;

    private LinearLayout rightBottomMenuContent;

    /**
     * Item view the menus act on; its tag R.id.tag_second holds the CreateTopicInfo. Both show
     * methods set it, possibly to null, and a local removal clears it.
     */
    private View selectedView;

    public String showType;

    private StudentInfo studentInfo;

    /**
     * Read from the intent and handed to each fragment when that fragment is first created.
     */
    public ClassInfo classInfo;

    private WillTeachFragment unTeachFragment;

    private WillTeachFragment teachedFragment;

    private TextView removeButton;

    private TextView sendMessageButton;

    private View bottomSelectMenuView;

    private View bottomSelectMenuContent;

    private RelativeLayout bottomSelectMenuLayout;

    private LinearLayout bottomSelectMenuContainer;

    public Dialog loadingDialog;

    /**
     * True while the fragments are in select mode for choosing topics to print. It only changes
     * together with a call to updatePrintMode.
     */
    private boolean printMode;

    private LinearLayout printContainer;

    /**
     * Pushes printMode into whichever fragments are visible right now and fades the print bar in
     * or out. A hidden fragment is not touched here; switchFragment sets its mode when it is shown
     * again, so both fragments stay in step.
     */
    private void updatePrintMode() {
        if (unTeachFragment != null && unTeachFragment.isVisible()) {
            unTeachFragment.setSelectMode(printMode);
        }
        if (teachedFragment != null && teachedFragment.isVisible()) {
            teachedFragment.setSelectMode(printMode);
        }
        if (printMode) {
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.anim_fade_in);
            printContainer.startAnimation(animation);
            printContainer.setVisibility(View.VISIBLE);
        } else {
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.anim_fade_out);
            printContainer.startAnimation(animation);
            printContainer.setVisibility(View.GONE);
        }
    }


    /**
     * Hides both fragments, then adds the chosen one on first use or shows it again, all in one
     * transaction. The tab group background's drawable level marks the active tab: 0 for untaught,
     * 1 for taught. Any other id, such as -1 when no button is checked, commits nothing.
     */
    private void switchFragment(int checkId) {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        if (unTeachFragment != null) {
            ft.hide(unTeachFragment);
        }
        if (teachedFragment != null) {
            ft.hide(teachedFragment);
        }
        switch (checkId) {
            case R.id.waiting_lecture_un_lecture_rb:
                if (unTeachFragment == null) {
                    unTeachFragment = new WillTeachFragment();
                    Bundle args = new Bundle();
                    args.putString("category", "no_teach");
                    args.putSerializable("class_info", classInfo);
                    unTeachFragment.setArguments(args);
                    // This tag lets onCreate find the fragment again after the activity is
                    // recreated.
                    ft.add(R.id.waiting_lecture_content, unTeachFragment, "no_teach");
                } else {
                    ft.show(unTeachFragment);
                }
                unTeachFragment.setSelectMode(printMode);
                ft.commit();
                Drawable bg = tabGroup.getBackground();
                if (bg != null) {
                    bg.setLevel(0);
                }
                break;
            case R.id.waiting_lecture_has_lecture_rb:
                if (teachedFragment == null) {
                    teachedFragment = new WillTeachFragment();
                    Bundle args = new Bundle();
                    // setArguments keeps this same Bundle, so the entries put into it afterwards
                    // still reach the fragment.
                    teachedFragment.setArguments(args);
                    args.putString("category", "has_teach");
                    args.putSerializable("class_info", classInfo);
                    ft.add(R.id.waiting_lecture_content, teachedFragment, "has_teach");
                } else {
                    ft.show(teachedFragment);
                }
                teachedFragment.setSelectMode(printMode);
                ft.commit();
                Drawable bg2 = tabGroup.getBackground();
                if (bg2 != null) {
                    bg2.setLevel(1);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Drops the selected topic from the untaught list in memory and refreshes the adapter. Nothing
     * happens on the taught tab, without a selection, or when the topic is not in the list.
     */
    final void removeSelectedTopic() {
        if (selectedView != null) {
            CreateTopicInfo topic = (CreateTopicInfo) selectedView.getTag(R.id.tag_second);
            if (topic != null) {
                if (R.id.waiting_lecture_un_lecture_rb == tabGroup.getCheckedRadioButtonId()) {
                    List<CreateTopicInfo> topicList = unTeachFragment.adapter.getTopics();
                    if (topicList != null) {
                        if (topicList.contains(topic)) {
                            topicList.remove(topic);
                            selectedView = null;
                            showToast(getString(R.string.remove_topic_library_success));
                            unTeachFragment.adapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 1 removes the selected topic locally; code 2 carries the micro courses chosen in
        // MicroCourseLibraryActivity.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                removeSelectedTopic();
            }
            if (requestCode == 2) {
                ArrayList<MicroCourseInfo> selectedMicroCourseList = (ArrayList<MicroCourseInfo>) data.getSerializableExtra("micList");
                if (selectedMicroCourseList != null && selectedMicroCourseList.size() > 0) {
                    String courseId = "";
                    int length = selectedMicroCourseList.size();
                    String knowledgePoint = "";
                    // Builds two comma lists: every course id, and only the non-empty knowledge
                    // points. For ids 5, 8, 9 with points "", "A", "B" the loop gives courseId
                    // "5,8,9" and knowledgePoint "A,B"; the empty first point is skipped, so there
                    // is no leading comma.
                    for (int i = 0; i < length; i++) {
                        MicroCourseInfo microCourseInfo = selectedMicroCourseList.get(i);
                        if (i == 0) {
                            courseId = String.valueOf(microCourseInfo.courseId);
                        } else {
                            courseId += "," + microCourseInfo.courseId;
                        }
                        if (TextUtils.isEmpty(knowledgePoint)) {
                            if (!TextUtils.isEmpty(microCourseInfo.knowledgePoint)) {
                                knowledgePoint = microCourseInfo.knowledgePoint;
                            }
                        } else {
                            if (!TextUtils.isEmpty(microCourseInfo.knowledgePoint)) {
                                knowledgePoint += "," + microCourseInfo.knowledgePoint;
                            }
                        }
                    }
                    // studentInfo was filled from the selected topic when the library was opened,
                    // so the confirmation screen receives that pupil. Its result comes back as
                    // code 3, which is not handled here.
                    Intent next = new Intent(this, MicroCourseConfirmActivity.class);
                    next.putExtra("action", "send_exist");
                    next.putExtra("knowledgePoints", knowledgePoint);
                    next.putExtra("courseIds", courseId);
                    next.putExtra("student_info", studentInfo);
                    startActivityForResult(next, 3);
                }
            }
        }
    }

    /**
     * Fades out and hides the item menu only when it is showing. It is used by back, by the dim
     * background tap, after a removal attempt and in onStop.
     */
    private void hideRightBottomMenu() {
        if (rightBottomMenu.getVisibility() == View.VISIBLE) {
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.anim_fade_out);
            rightBottomMenuContent.setAnimation(animation);
            rightBottomMenu.setVisibility(View.GONE);
            rightBottomMenuContent.setVisibility(View.GONE);
        }
    }

    private void hideBottomSelectMenu() {
        if (bottomSelectMenuLayout.getVisibility() == View.VISIBLE) {
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.anim_fade_out);
            bottomSelectMenuContainer.setAnimation(animation);
            bottomSelectMenuLayout.setVisibility(View.GONE);
            bottomSelectMenuContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // Back undoes one layer at a time: print mode first, then the item menu, then the bottom
        // menu, and only then the screen itself.
        if (printMode) {
            printMode = false;
            updatePrintMode();
        } else if (rightBottomMenu.getVisibility() == View.VISIBLE) {
            hideRightBottomMenu();
        } else if (bottomSelectMenuLayout.getVisibility() == View.VISIBLE) {
            hideBottomSelectMenu();
        } else {
            super.onBackPressed();
        }
    }

    private UserInfo userInfo;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                // The title-bar back leaves print mode if it is on; otherwise it closes the screen
                // without checking the menus.
                if (printMode) {
                    printMode = false;
                    updatePrintMode();
                } else {
                    finish();
                }
                break;
            case R.id.btn_common:
                // Each tap flips print mode on or off.
                printMode = !printMode;
                updatePrintMode();
                break;
            case R.id.tv_right_view01:
                if (selectedView != null) {
                    CreateTopicInfo topic = (CreateTopicInfo) selectedView.getTag(R.id.tag_second);
                    if (topic != null) {
                        // Removal needs a network connection and a teacher account, and action 1
                        // on the request asks for removal. Once a topic is found, the menu closes
                        // in every case, even when a toast explains why nothing was sent.
                        if (!NetworkUtils.isNetworkAvailable(this)) {
                            showToast(getString(R.string.no_network));
                        } else {
                            if (userInfo != null) {
                                if ("teacher".equals(userInfo.userType)) {
                                    AddOrRemoveWillTeachRequest request = new AddOrRemoveWillTeachRequest(String.valueOf(userInfo.userId), "" + topic.getId());
                                    request.action = 1;
                                    sendRequest(request);
                                } else {
                                    showToast("移出失败！请确认教师身份");
                                }
                            } else {
                                showToast("移出题库失败！");
                            }
                        }
                        hideRightBottomMenu();
                    }
                }
                break;
            case R.id.tv_right_view02:
                startActivity(new Intent(this, MessageBoardActivity.class));
                break;
            case R.id.bottom_select_menu_study_plan_tv:
                CreateHomeworkActivity.start(this);
                break;
            case R.id.bottom_select_menu_from_lib_tv:
                if (selectedView != null) {
                    CreateTopicInfo topic = (CreateTopicInfo) selectedView.getTag(R.id.tag_second);
                    if (topic != null) {
                        // Copies the pupil and topic of the selected item into studentInfo, which
                        // onActivityResult forwards once courses are picked under code 2.
                        StudentInfo studentInfo = new StudentInfo();
                        studentInfo.pupilId = topic.getPupilId();
                        studentInfo.pupilUserName = topic.getPupilUsername();
                        studentInfo.realName = topic.getPupilName();
                        studentInfo.topicId = topic.getId();
                        this.studentInfo = studentInfo;
                        Intent intent = new Intent(this, MicroCourseLibraryActivity.class);
                        intent.putExtra("selectMicroCourse", "selectMicroCourse");
                        startActivityForResult(intent, 2);
                    }
                }
                break;
            case R.id.bottom_select_menu_micro_cource_tv: {
                // Opens the micro course screen for the topic of the selected item view.
                CreateTopicInfo topic = (CreateTopicInfo) selectedView.getTag(R.id.tag_second);
                Intent intent = new Intent(this, MicroCourseActivity.class);
                intent.putExtra("createTopic", topic);
                startActivity(intent);
                break;
            }
            case R.id.rl_right_bottom_menu:
                hideRightBottomMenu();
                break;
            case R.id.bottom_select_menu_rl:
                // Tapping the menu background toggles the menu, which here closes it and clears
                // selectedView.
                showBottomSelectMenu(null);
                break;
            case R.id.btn_cancel_print:
                printMode = false;
                updatePrintMode();
                break;
            case R.id.btn_print_topic:
                // Joins the selections of both tabs and skips an empty part: "3,4" and "" give
                // "3,4", "" and "7" give "7", and both give "3,4,7". With nothing chosen, a toast
                // asks for a selection; either way print mode is left afterwards.
                String selectedIds = "";
                if (unTeachFragment != null) {
                    selectedIds = unTeachFragment.getSelectedIds();
                }
                if (teachedFragment != null) {
                    if (TextUtils.isEmpty(selectedIds)) {
                        selectedIds = teachedFragment.getSelectedIds();
                    } else if (!TextUtils.isEmpty(teachedFragment.getSelectedIds())) {
                        selectedIds += "," + teachedFragment.getSelectedIds();
                    }
                }
                if (TextUtils.isEmpty(selectedIds)) {
                    showToast("请选择错题");
                } else {
                    // The ids fill the print URL pattern. Using the right-title starter gives the
                    // page type 1, which enables its share button.
                    WebViewLoadUrlActivity.startWithRightTitle(this,
                            String.format(ProtocolAddressManager.GET_PRINT_NO_ANSWER_URL, selectedIds),
                            "分享");
                }
                printMode = false;
                updatePrintMode();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lecture_status);

        backButton = (TextView) findViewById(R.id.btn_back);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);

        titleView = (TextView) findViewById(R.id.txt_title);
        titleView.setText("我的题库");
        titleView.setVisibility(View.VISIBLE);

        commonButton = (TextView) findViewById(R.id.btn_common);
        commonButton.setText("组卷");
        commonButton.setVisibility(View.VISIBLE);
        commonButton.setOnClickListener(this);

        tabGroup = (RadioGroup) findViewById(R.id.waiting_lecture_rg);
        tabGroup.setOnCheckedChangeListener(this);

        View bottomMenu = findViewById(R.id.waiting_lecture_bottom_select_menu_rl);
        TextView studyPlan = (TextView) bottomMenu.findViewById(R.id.bottom_select_menu_study_plan_tv);
        studyPlan.setVisibility(View.VISIBLE);
        studyPlan.setOnClickListener(this);

        TextView addMicroCourse;
        addMicroCourse = (TextView) bottomMenu.findViewById(R.id.bottom_select_menu_micro_cource_tv);
        addMicroCourse.setVisibility(View.VISIBLE);
        addMicroCourse.setOnClickListener(this);

        bottomSelectMenuView = bottomMenu.findViewById(R.id.bottom_select_menu_rl);
        bottomSelectMenuView.setOnClickListener(this);
        bottomSelectMenuContent = bottomMenu.findViewById(R.id.bottom_select_menu_ll);

        rightBottomMenu = (RelativeLayout) findViewById(R.id.rl_right_bottom_menu);
        rightBottomMenu.setOnClickListener(this);
        rightBottomMenuContent = (LinearLayout) findViewById(R.id.ll_right_bottom_menu);

        removeButton = (TextView) findViewById(R.id.tv_right_view01);
        removeButton.setText(R.string.remove_topic_library);
        removeButton.setVisibility(View.VISIBLE);
        removeButton.setOnClickListener(this);

        sendMessageButton = (TextView) findViewById(R.id.tv_right_view02);
        sendMessageButton.setText("发送留言");
        sendMessageButton.setVisibility(View.GONE);
        sendMessageButton.setOnClickListener(this);

        TextView messageRead = (TextView) findViewById(R.id.tv_right_view03);
        messageRead.setVisibility(View.GONE);

        TextView fromLibButton = (TextView) findViewById(R.id.bottom_select_menu_from_lib_tv);
        fromLibButton.setOnClickListener(this);
        bottomSelectMenuLayout = (RelativeLayout) findViewById(R.id.bottom_select_menu_rl);
        bottomSelectMenuLayout.setOnClickListener(this);
        bottomSelectMenuContainer = (LinearLayout) findViewById(R.id.bottom_select_menu_ll);

        printContainer = (LinearLayout) findViewById(R.id.ll_print_container);
        findViewById(R.id.btn_cancel_print).setOnClickListener(this);
        findViewById(R.id.btn_print_topic).setOnClickListener(this);

        // Read once here and checked on each removal.
        userInfo = getCurrentUser();
        loadingDialog = DialogUtils.createLoadingDialog(this);


        // classInfo has to be read before switchFragment below, because the fragments copy it into
        // their arguments when they are created.
        Intent intent = getIntent();
        if (intent != null) {
            showType = intent.getStringExtra("showType");
            classInfo = (ClassInfo) intent.getSerializableExtra("class_info");
            if ("today_will_teach".equals(this.showType)) {
            } else if ("class_detail_will_teach".equals(this.showType)) {
            }

        }

        // After recreation the fragment manager already holds the fragments, so they are found by
        // tag instead of being added a second time.
        if (savedInstanceState != null) {
            unTeachFragment = (WillTeachFragment) getFragmentManager().findFragmentByTag("no_teach");
            teachedFragment = (WillTeachFragment) getFragmentManager().findFragmentByTag("has_teach");
        }

        // Shows the tab that is checked at start; the change listener handles later switches.
        switchFragment(tabGroup.getCheckedRadioButtonId());

    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkId) {
        switchFragment(checkId);
    }

    /**
     * Opens the item menu for the given view; if the menu is already open, only the selection
     * changes.
     */
    public final void showRightBottomMenu(View view) {
        this.selectedView = view;
        if (rightBottomMenu.getVisibility() == View.GONE) {
            rightBottomMenu.setVisibility(View.VISIBLE);
            rightBottomMenuContent.setVisibility(View.VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.anim_fade_in);
            rightBottomMenuContent.setAnimation(animation);
        }
    }

    /**
     * Toggles the bottom menu by the content's visibility and always replaces selectedView with
     * the argument.
     */
    public final void showBottomSelectMenu(View view) {
        this.selectedView = view;
        if (bottomSelectMenuContent.getVisibility() == View.VISIBLE) {
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.anim_fade_out);
            bottomSelectMenuContent.startAnimation(animation);
            bottomSelectMenuView.setVisibility(View.GONE);
            bottomSelectMenuContent.setVisibility(View.GONE);
        } else {
            bottomSelectMenuView.setVisibility(View.VISIBLE);
            bottomSelectMenuContent.setVisibility(View.VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.anim_fade_in);
            bottomSelectMenuContent.startAnimation(animation);
        }
    }

    private Handler handler = new WillTeachHandler(this);

    /**
     * The success event and the failure event are both passed on as the same success message, so
     * the handler gets one message for either outcome.
     */
    @Override
    public final void onRequestFinished(int method, ProtocolRequest request) {
        switch (method) {
            default:
                break;
            case Event.EVENT_REMOVE_WILL_TEACH_SUCCESS:
            case Event.EVENT_REMOVE_WILL_TEACH_FAILD:
                handler.sendEmptyMessage(Event.EVENT_REMOVE_WILL_TEACH_SUCCESS);
                break;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        hideBottomSelectMenu();
        hideRightBottomMenu();
    }

}
