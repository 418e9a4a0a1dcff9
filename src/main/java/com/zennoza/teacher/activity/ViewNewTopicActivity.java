/*
 * Shows newly added topics in a TopicListFragment, either for one student or for every student in
 * a class. onCreate reads the class and the optional student from the intent. It builds a
 * comma-separated string of student ids and the latest view time, then calls loadTopics.
 * loadTopics requests the data from ApiClient, maps the response through ParseTopicListFunction
 * and hands it to NewTopicObserver; both are given this activity. Pull to refresh resets paging
 * and reloads with the same ids. Load more posts LoadMoreTopicsRunnable after a delay unless
 * noMoreData is set. Leaving through back or the toolbar arrow always returns RESULT_OK to the
 * starting fragment.
 */
package com.zennoza.teacher.activity;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennoza.teacher.R;
import com.zennoza.teacher.api.ApiClient;
import com.zennoza.teacher.common.ClassInfo;
import com.zennoza.teacher.common.CreateTopicInfo;
import com.zennoza.teacher.common.StudentInfo;
import com.zennoza.teacher.common.UserInfo;
import com.zennoza.teacher.fragment.TopicListFragment;
import com.zennoza.teacher.network.request.ProtocolRequest;
import com.zennoza.teacher.view.SwipeRefreshLayout;
import com.vallavo.session.activity.P2PMessageActivity;

import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * 新增错题界面
 */

public class ViewNewTopicActivity extends BaseActivity implements SwipeRefreshLayout.OnLoadListener,
        SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar_confirm)
    TextView toolbarConfirm;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.content_layout)
    FrameLayout contentLayout;


    TopicListFragment topicFragment;
    ClassInfo classInfo;
    /** 错题信息的列表 */
    List<CreateTopicInfo> topics;

    /**
     * Disposed in onDestroy if it is set and still active.
     */
    Disposable subscription;
    /** 查看开始的时间 */
    long lastViewTime;
    /** 页码 */
    int pageIndex = 1;
    /** 是否已加载完全部*/
    boolean noMoreData;
    /** 用户信息 */
    private UserInfo userInfo;

    /**
     * Comma-separated pupil ids built once in onCreate and reused unchanged by onRefresh.
     */
    private StringBuilder studentIds;

    /**
     * Non-null means the screen covers one student; it also shows the chat button and is needed
     * for onClick to open the chat.
     */
    private StudentInfo student;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_new_topic);
        ButterKnife.bind(this);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Puts the chat icon to the left of the confirm view's text; the view stays hidden unless
        // a student was passed.
        toolbarConfirm.setCompoundDrawablesWithIntrinsicBounds(R.drawable.topic_chat, 0, 0, 0);
        toolbarConfirm.setOnClickListener(this);
        toolbarTitle.setText("新增错题");
        Intent intent = getIntent();
        classInfo = (ClassInfo) intent.getSerializableExtra(Intent.EXTRA_SUBJECT);
        student = (StudentInfo) intent.getSerializableExtra("studentInfo");
        userInfo = getCurrentUser();


        // 如果没有传用户名和班级信息，也就是班级信息为null的情况，就是出错了
        if (userInfo == null || classInfo == null) {
            showToast(getString(R.string.something_wrong));
            return;
        }

        if (student != null) {
            toolbarConfirm.setVisibility(View.VISIBLE);
        }

        Bundle args = new Bundle();
        args.putSerializable(Intent.EXTRA_SUBJECT, classInfo);
        args.putSerializable("userInfo", userInfo);
        topicFragment = TopicListFragment.newInstance(args);
        topicFragment.setOnRefreshListener(this);
        topicFragment.setOnLoadMoreListener(this);
        // commitAllowingStateLoss lets the transaction commit even if the activity's state has
        // already been saved.
        getFragmentManager().beginTransaction().replace(R.id.content_layout, topicFragment).commitAllowingStateLoss();

        studentIds = new StringBuilder();
        // Starts at 0 so that the loop below keeps any positive view time as the maximum.
        lastViewTime = 0;

        // 若传了学生信息，则是老师查看该学生全部的错题，否则是查看整个班级全部学生的错题
        if (student != null) {
            studentIds.append(student.pupilId);
            lastViewTime = student.lastViewTime;
        } else {
            List<StudentInfo> stuList = classInfo.stuList;
            if (stuList != null && !stuList.isEmpty()) {
                // Example: pupils 3, 7 and 9 with view times 100, 300 and 200 give the ids "3,7,9"
                // and a lastViewTime of 300; a comma is added after every id except the last.
                for (int i = 0; i < stuList.size(); i++) {
                    StudentInfo info = stuList.get(i);
                    studentIds.append(info.pupilId);
                    if (i != stuList.size() - 1) {
                        studentIds.append(",");
                    }
                    if (info.lastViewTime > lastViewTime) {
                        lastViewTime = info.lastViewTime;
                    }
                }
            }
        }
        // 如果从本地获取的上次老师登录查看的时间，没有，则要取系统时间
        if (lastViewTime <= 0) {
            lastViewTime = System.currentTimeMillis();
        }

        loadTopics(userInfo.userId, studentIds.toString());
    }

    /**
     * 加载错题信息
     * @param userId 用户id
     * @param studentIds 逗号分隔的学生id
     */
    private void loadTopics(int userId, String studentIds) {
        // The request uses the user id, the class id, the student id string and the class's
        // subject type.
        ApiClient.getInstance().viewNewTopics(userId, classInfo.classId, studentIds, classInfo.subjectType)
                .map(new ParseTopicListFunction(this))
                .subscribe(new NewTopicObserver(this));
    }

    /**
     * 开始查看新增错题的界面
     */
    public static void start(Fragment fragment, ClassInfo classInfo, StudentInfo student) {
        // Request code 123 lets the starting fragment tell this result apart in onActivityResult.
        Intent intent = new Intent(fragment.getActivity(), ViewNewTopicActivity.class);
        intent.putExtra(Intent.EXTRA_SUBJECT, classInfo);
        intent.putExtra("studentInfo", student);
        fragment.startActivityForResult(intent, 123);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_confirm:
                if (student != null) {
                    // The chat peer id is "student_" followed by the pupil id, so pupil 42 becomes
                    // "student_42".
                    P2PMessageActivity.start(this, "student_" + student.pupilId);
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The result is set before super.onBackPressed finishes the activity, so the caller always
        // gets RESULT_OK with an empty intent.
        setResult(RESULT_OK, new Intent());
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (subscription != null) {
            if (!subscription.isDisposed()) {
                subscription.dispose();
            }
        }
    }

    @Override
    public final void onRequestFinished(int method, ProtocolRequest request) {

    }

    @Override
    public final void onLoadMore2() {
        // Once everything has been loaded, a further pull only shows a toast and turns off swipe
        // refresh on the list.
        if (noMoreData) {
            showToast(getString(R.string.text_no_data_to_load));
            topicFragment.disableSwipeRefresh();
        } else {
            // Loading the next page runs 500 ms later on the activity's handler.
            handler.postDelayed(new LoadMoreTopicsRunnable(this), 500);
        }
    }

    @Override
    public final void onRefresh() {
        if (userInfo == null) {
            topicFragment.disableSwipeRefresh();
        } else {
            // Clears the end-of-data flag and goes back to page 1 before reloading, so a later
            // load more can continue from the start.
            noMoreData = false;
            pageIndex = 1;
            loadTopics(userInfo.userId, studentIds.toString());
        }
    }

}
