/*
 * Shows the teacher's topics for a class, or for one student when a student is passed, in the same
 * TopicListFragment layout used for new topics. onCreate checks the current user and class, adds
 * the fragment with this activity as its refresh and load-more listener, then calls loadTopics.
 * loadTopics shows a loading indicator and requests the page numbered pageIndex through ApiClient;
 * the response passes through ParseTeacherTopicFunction to TeacherTopicObserver, both given this
 * activity. Refresh resets pageIndex to 1 and reloads. Load more posts ReloadTopicsRunnable unless
 * noMoreData is set. Back returns RESULT_OK to the starting fragment.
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
import com.zennoza.teacher.common.StudentInfo;
import com.zennoza.teacher.common.UserInfo;
import com.zennoza.teacher.fragment.TopicListFragment;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.network.request.ProtocolRequest;
import com.zennoza.teacher.view.SwipeRefreshLayout;

import io.reactivex.disposables.Disposable;

/**
 * 查看老师错题的界面
 */

public class ViewTeacherTopicActivity extends BaseActivity implements SwipeRefreshLayout.OnLoadListener,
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

    /**
     * Disposed in onDestroy if it is set and still active.
     */
    Disposable subscription;
    /** 页码 */
    int pageIndex = 1;
    /** 是否已加载完全部*/
    boolean noMoreData;
    /** 用户信息 */
    private UserInfo userInfo;


    private StudentInfo student;

    /** 是否是只查看学生 */
    boolean onlyStudentView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_new_topic);
        ButterKnife.bind(this);
        // The toolbar arrow is handled by TeacherTopicFinishClickListener, which is given this
        // activity.
        toolbar.setNavigationOnClickListener(new TeacherTopicFinishClickListener(this));
        toolbarTitle.setText(R.string.title_teacher_topic);
        Intent intent = getIntent();
        classInfo = (ClassInfo) intent.getSerializableExtra(Intent.EXTRA_SUBJECT);
        student = (StudentInfo) intent.getSerializableExtra("studentInfo");
        // True exactly when a student extra was passed.
        onlyStudentView = student != null;
        userInfo = getCurrentUser();
        AppLogger.debug("ViewTeacherTopicActivity--initData--isOnlyViewStudentInfo=" + onlyStudentView);
        AppLogger.debug("ViewTeacherTopicActivity--initData--mClassInfo=" + classInfo);
        // 如果没有传用户名和班级信息，也就是班级信息为null的情况，就是出错了
        if (userInfo == null || classInfo == null) {
            showToast(getString(R.string.something_wrong));
            return;
        }

        Bundle args = new Bundle();
        args.putSerializable(Intent.EXTRA_SUBJECT, classInfo);
        args.putSerializable("userInfo", userInfo);
        if (topicFragment == null) {
            topicFragment = TopicListFragment.newInstance(args);
        }
        topicFragment.setOnRefreshListener(this);
        topicFragment.setOnLoadMoreListener(this);
        // commitAllowingStateLoss lets the transaction commit even if the activity's state has
        // already been saved.
        getFragmentManager().beginTransaction().replace(R.id.content_layout, topicFragment).commitAllowingStateLoss();

        loadTopics();
    }

    final void loadTopics() {
        // -1 asks for the whole class; with a student, that student's pupil id is sent, for
        // example 15.
        int studentId = -1;
        if (student != null) {
            studentId = student.pupilId;
        }
        // The loading indicator is shown before the request starts.
        showLoading(true);
        // Unlike the new-topics screen, this request carries pageIndex, so refresh and load more
        // page through the results by changing that field.
        ApiClient.getInstance().viewTeacherTopics(studentId, classInfo.classId, pageIndex, classInfo.subjectType)
                .map(new ParseTeacherTopicFunction(this))
                .subscribe(new TeacherTopicObserver(this));
    }

    /**
     * 开始老师错题的界面
     */
    public static void start(Fragment fragment, ClassInfo classInfo, StudentInfo student) {
        Intent intent = new Intent(fragment.getActivity(), ViewTeacherTopicActivity.class);
        intent.putExtra(Intent.EXTRA_SUBJECT, classInfo);
        intent.putExtra("studentInfo", student);
        // Request code 124 lets the starting fragment tell this result apart in onActivityResult.
        fragment.startActivityForResult(intent, 124);
    }

    @Override
    public void onClick(View view) {}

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
        if (noMoreData) {
            showToast(getString(R.string.text_no_data_to_load));
            topicFragment.disableSwipeRefresh();
        } else {
            // Posted with no delay, so it runs on the next pass of the handler's message queue.
            handler.post(new ReloadTopicsRunnable(this));
        }
    }

    @Override
    public final void onRefresh() {
        if (userInfo == null) {
            topicFragment.disableSwipeRefresh();
        } else {
            // Clears the end-of-data flag and goes back to page 1 before reloading.
            noMoreData = false;
            pageIndex = 1;
            loadTopics();
        }
    }

}
