/*
 * Shows one student's details, passed in through the launching intent, and lets the teacher delete
 * the student or open class management for them. Deleting goes through a confirmation dialog whose
 * listeners receive this activity. requestDeleteStudent shows a loading dialog and sends a
 * PupilClassRequest built from the current user's school id and the student's pupil id.
 * onRequestFinished receives the outcome, stores any error message on failure, and passes the
 * result code to a Handler; dismissDialog is there to close the loading dialog.
 */
package com.zennoza.teacher.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.StudentInfo;
import com.zennoza.teacher.common.UserInfo;
import com.zennoza.teacher.network.request.PupilClassRequest;
import com.zennoza.teacher.network.request.ProtocolRequest;
import com.zennoza.teacher.utils.DialogUtils;
import com.zennoza.teacher.view.CustomAlertDialog;

public class StudentBaseInfoActivity extends BaseActivity {

    // 学生信息
    StudentInfo studentInfo;
    // 用户信息
    UserInfo userInfo;
    // loading提示框
    Dialog progressDialog;
    // 错误信息
    String resultMessage;

    private TextView titleView;
    private TextView backButton;
    private TextView realNameView, studentNumberView, userNameView, gradeView, schoolNameView;

    /**
     * Uses startActivityForResult with request code 1; the student travels as a serializable extra
     * that onCreate reads back.
     */
    public static void start(Activity activity, StudentInfo studentInfo) {
        Intent intent = new Intent(activity, StudentBaseInfoActivity.class);
        intent.putExtra("student", studentInfo);
        activity.startActivityForResult(intent, 1);
    }

    // 显示等待框并发送请求
    static void requestDeleteStudent(StudentBaseInfoActivity activity) {
        // A dialog is created only when none is held, so repeated calls reuse the one already
        // showing. Both userInfo and studentInfo must already be set by onCreate before this runs.
        if (activity.progressDialog == null) {
            activity.progressDialog = DialogUtils.createLoadingDialog(activity);
            activity.progressDialog.show();
        }
        activity.sendRequest(new PupilClassRequest(activity.userInfo.schoolId, activity.studentInfo.pupilId));
    }

    /**
     * 功能描述：关闭等待对框
     */
    public final void dismissDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            // Clearing the reference lets the next requestDeleteStudent call create and show a
            // fresh dialog.
            progressDialog = null;
        }
    }

    @Override
    public void onClick(View v) {
        int resId = v.getId();
        switch (resId) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_delete_student:
                // Deletion happens only through the dialog's positive button, whose listener
                // receives this activity; the negative button gets a separate listener.
                CustomAlertDialog dialog = new CustomAlertDialog.Builder(
                        this)
                        .setTitle("提醒")
                        .setMessage("确定删除该同学吗？")
                        .setPositiveButton(R.string.buttonOK,
                                new StudentBaseInfoDeleteConfirmListener(this))
                        .setNegativeButton(R.string.buttonCancle,
                                new StudentBaseInfoDismissListener(this)).create();
                dialog.show();
                break;
            case R.id.rl_manager_class:
                // Uses the pupil id of the student that was read from the intent.
                ManagerStuClassListActivity.startForStudent(this, studentInfo.pupilId);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_base_info);
        backButton = (TextView) findViewById(R.id.btn_back);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.txt_title);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText("学生详情");
        realNameView = (TextView) findViewById(R.id.tv_stu_real_name);
        userNameView = (TextView) findViewById(R.id.tv_stu_user_name);
        gradeView = (TextView) findViewById(R.id.tv_stu_grade);
        studentNumberView = (TextView) findViewById(R.id.tv_stu_number);
        schoolNameView = (TextView) findViewById(R.id.tv_school_name);
        findViewById(R.id.rl_manager_class).setOnClickListener(this);
        findViewById(R.id.btn_delete_student).setOnClickListener(this);

        // The current user is read here because requestDeleteStudent needs its schoolId.
        userInfo = getCurrentUser();
        Intent intent = getIntent();
        if (intent != null) {
            studentInfo = (StudentInfo) intent.getSerializableExtra("student");
        }
        if (studentInfo != null) {
            // Each field is set only when its value is non-empty, so an empty or null value leaves
            // the view's existing text in place.
            if (!TextUtils.isEmpty(studentInfo.realName)) {
                realNameView.setText(studentInfo.realName);
            }
            if (!TextUtils.isEmpty(studentInfo.pupilUserName)) {
                userNameView.setText(studentInfo.pupilUserName);
            }
            if (!TextUtils.isEmpty(studentInfo.grade)) {
                gradeView.setText(studentInfo.grade);
            }
            if (!TextUtils.isEmpty(studentInfo.pupilPhoneNumber)) {
                studentNumberView.setText(studentInfo.pupilPhoneNumber);
            }
            if (!TextUtils.isEmpty(studentInfo.schoolName)) {
                schoolNameView.setText(studentInfo.schoolName);
            }
        }
    }

    /**
     * 功能描述：请求回调函数
     *
     * @param which   ，表示请求失败或成功
     * @param request ，表示请求的实例
     */
    @Override
    public final void onRequestFinished(int which,
                                        ProtocolRequest request) {
        // Only codes 253 and 254 are acted on; any other code is ignored.
        switch (which) {
            case 253:
                // 成功
                handler.sendEmptyMessage(253);
                break;

            case 254:
                // 失败
                if (request instanceof PupilClassRequest) {
                    PupilClassRequest pupilClassRequest = (PupilClassRequest) request;
                    resultMessage = pupilClassRequest.getErrorMessage();
                }
                handler.sendEmptyMessage(254);
                break;
            default:
                break;
        }

    }

    // 在主线程处理请求结果
    private Handler handler = new StudentBaseInfoHandler(this);
}
