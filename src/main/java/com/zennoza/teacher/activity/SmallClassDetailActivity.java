/*
 * Shows the detail page of a small course passed in the intent and reloads its data from the
 * server. onCreate registers with EventBus, reads the SmallCourse and picks the help text by
 * comparing the course teacher with the current user. It then starts a request whose result passes
 * through CourseLoadMapper and CourseLoadSubscriber. showCourse fills every text and image view
 * from a course model. A type-1000 EventInfo, delivered on the main thread, replaces the
 * description of cachedCourse and redraws the page. onDestroy disposes any active request and
 * unregisters, pairing with the register call in onCreate.
 */
package com.zennoza.teacher.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zennoza.teacher.R;
import com.zennoza.teacher.api.ApiClient;
import com.zennoza.teacher.common.EventInfo;
import com.zennoza.teacher.common.ProtocolAddressManager;
import com.zennoza.teacher.common.SmallCourse;
import com.zennoza.teacher.common.UserInfo;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.network.request.ProtocolRequest;
import com.zennoza.teacher.utils.CommonUtils;
import com.zennoza.teacher.view.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SmallClassDetailActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.image)
    ImageView image;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.school_name)
    TextView orgName;
    @BindView(R.id.course_subject)
    TextView courseSubject;
    @BindView(R.id.course_id)
    TextView courseId;
    @BindView(R.id.course_time)
    TextView courseTime;
    @BindView(R.id.look_live)
    Button lookLive;
    @BindView(R.id.help_layout)
    TextView helpLayout;
    @BindView(R.id.teacher_header)
    CircleImageView teacherHeader;
    @BindView(R.id.teacher_name)
    TextView teacherName;
    @BindView(R.id.teacher_college)
    TextView teacherCollege;
    @BindView(R.id.teacher_desc)
    TextView teacherDesc;
    @BindView(R.id.course_desc)
    TextView courseDesc;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.manage)
    TextView manage;
    @BindView(R.id.course_url)
    TextView mCourseUrl;

    /**
     * Disposed in onDestroy, but only when it is set and not already disposed.
     */
    Disposable disposable;
    /**
     * The course from the launching intent; its ip drives the detail request and its teacher id
     * drives the help page.
     */
    SmallCourse course;
    /**
     * Model used for description updates; while it is null, type-1000 events change nothing.
     */
    SmallCourse cachedCourse;
    private UserInfo currentUser;

    public static void start(Context context, SmallCourse model) {
        Intent intent = new Intent(context, SmallClassDetailActivity.class);
        intent.putExtra("smallCourse", model);
        context.startActivity(intent);
    }

    @Override
    public final void onRequestFinished(int requestCode, ProtocolRequest request) {
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_small_class);
        ButterKnife.bind(this);

        // Registration is matched by the unregister in onDestroy; without it the bus would keep
        // delivering to, and referencing, a finished activity.
        EventBus.getDefault().register(this);

        toolbarTitle.setText(R.string.title_course);
        toolbar.setNavigationOnClickListener(new BackNavigationListener2(this));
        Intent intent = getIntent();
        course = (SmallCourse) intent.getSerializableExtra("smallCourse");

        if (course != null) {
            currentUser = getCurrentUser();
            if (currentUser != null) {

                // The teacher of this course gets help on opening a live class; anyone else gets
                // help on watching from a PC.
                if (course.getTeacherId() == currentUser.userId) {
                    helpLayout.setText("如何开通直播");
                } else {
                    helpLayout.setText("查看如何在PC端观看");
                }

                // No request is made without both a course and a current user, so in those cases
                // the page keeps only its static title.
                showLoading(true);
                // The response is transformed by CourseLoadMapper before CourseLoadSubscriber
                // receives it; both are built with this activity.
                ApiClient.getInstance().getSmallClassDetail(course.getIp(), true).map(new CourseLoadMapper(this))
                        .subscribe(new CourseLoadSubscriber(this));
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Writes every field of model into the views; onSmallCourseDesChanged calls it again after
     * changing the description.
     */
    void showCourse(SmallCourse model) {
        name.setText(model.getClassName());
        orgName.setText(model.schoolName);
        // Joins the grade name and the subject text from codeToSubject with a single space.
        courseSubject.setText(model.getGradeName() + " " + CommonUtils.codeToSubject(model.getSubjectType()));
        courseId.setText(getString(R.string.small_class_ip, model.getIp(), model.teacherPassword));
        mCourseUrl.setText(getString(R.string.small_class_url, model.teacherUrl));
        courseTime.setText(CommonUtils.formatCoursePeriods(model));

        // Falls back to the username when the real name is null or empty.
        if (!TextUtils.isEmpty(model.getRealname())) {
            teacherName.setText(model.getRealname());
        } else {
            teacherName.setText(model.getUsername());
        }

        String age = model.schoolAge;
        String college = model.graduatedSchool;
        // Age and college are joined into one line by string concatenation, so a null value shows
        // as the text "null".
        teacherCollege.setText("教龄：" + age + "   毕业院校：" + college);
        teacherDesc.setText(model.teachingFeature);

        //load img
        DisplayImageOptions options = DisplayImageOptions.createSimple();
        // The avatar URL is the file download endpoint with the header picture id as the file_id
        // query parameter.
        String headerUrl = ProtocolAddressManager.FILE_DOWNLOAD + "?file_id=" + model.getHeaderPicture();
        //加载头像
        ImageLoader.getInstance().displayImage(headerUrl, teacherHeader, options);

        courseDesc.setText(model.description);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSmallCourseDesChanged(EventInfo event) {
        // Only type 1000 is handled; its msg is cast to String, so any other payload type throws
        // ClassCastException.
        switch (event.type) {
            case 1000: {
                String des = (String) event.msg;
                AppLogger.debug("SmallClassDetailActivity---onSmallCourseDesChanged--desc=" + des);

                if (cachedCourse != null) {
                    cachedCourse.description = des;
                    showCourse(cachedCourse);
                }
            }
            break;
            default:
                break;
        }
    }

    @OnClick({R.id.help_layout, R.id.look_live, R.id.manage})
    public void onViewClicked(View view) {
        // Only help_layout acts here; other ids reaching this method do nothing. The help page
        // opens only once both a course and a current user are known.
        switch (view.getId()) {
            case R.id.help_layout:
                if (course != null && currentUser != null) {
                    SmallClassHelpActivity.start(SmallClassDetailActivity.this, course.getTeacherId());
                }
                break;
        }
    }
}
