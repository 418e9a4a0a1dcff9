/*
 * Shows the details of a school and lets the teacher apply to join it. onCreate reads schoolId,
 * teacherId and hasClass from the launching Intent and, when a school id is present, requests the
 * school's details. onRequestFinished copies returned data into fields and forwards each result
 * code to handler as an empty message. The confirm tap checks both ids and fills in a default join
 * reason. It then sends the apply request directly, or, when hasClass is true, first shows a
 * warning dialog whose buttons use listener objects built with this activity.
 */
package com.zennoza.teacher.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.network.request.ApplyBindSchoolRequest;
import com.zennoza.teacher.network.request.GetSchoolInfoByIdRequest;
import com.zennoza.teacher.network.request.ProtocolRequest;
import com.zennoza.teacher.view.CustomAlertDialog;

import java.text.SimpleDateFormat;

public class ScanAddSchoolConfirmActivity extends BaseActivity {

    private TextView backView;
    private TextView titleView;
    /**
     * Year, then month and day without zero padding, so month 3 day 2 prints as ".3.2" after the
     * year.
     */
    @SuppressLint("SimpleDateFormat")
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.M.d");

    TextView schoolNameView;
    TextView confirmView;

    TextView addressView;
    TextView teacherCountView;
    TextView classCountView;
    TextView createTimeView;
    EditText joinReasonInput;

    String schoolId;
    String teacherId;
    /**
     * Takes the message string of a failed apply request; nothing here parses it.
     */
    String schoolIdFromServer;

    String schoolNameText;
    String schoolAddress;
    String schoolCreator;
    String schoolCode;
    long createTime;
    /**
     * Defaults to true, so a missing extra means the warning dialog is shown.
     */
    private boolean hasClass = true;

    private Handler handler = new ScanAddSchoolHandler(this);

    @Override
    public final void onRequestFinished(int requestCode, ProtocolRequest request) {
        switch (requestCode) {
        // Result 141 carries no data here and is only forwarded.
        case 141:

            handler.sendEmptyMessage(141);
            break;
        case Event.EVENT_APPLY_FOR_SCHOOL_FAILED:

            // On apply failure the request's message is kept in schoolIdFromServer before handler
            // is told.
            if (request instanceof ApplyBindSchoolRequest) {
                schoolIdFromServer = ((ApplyBindSchoolRequest) request)
                        .getMessage();

            }

            handler.sendEmptyMessage(Event.EVENT_APPLY_FOR_SCHOOL_FAILED);
            break;
        case Event.EVENT_GET_SCHOOL_INFO_SUCCESS:

            if (request instanceof GetSchoolInfoByIdRequest) {
                // Fields are copied as the request names them: teacherNum into schoolCreator and
                // classNum into schoolCode.
                GetSchoolInfoByIdRequest req = ((GetSchoolInfoByIdRequest) request);
                schoolNameText = req.schoolName;
                schoolAddress = req.address;
                schoolCreator = req.teacherNum;
                schoolCode = req.classNum;
                createTime = req.createTime;

            }

            handler.sendEmptyMessage(Event.EVENT_GET_SCHOOL_INFO_SUCCESS);
            break;
        case Event.EVENT_GET_SCHOOL_INFO_FAILED:

            handler.sendEmptyMessage(Event.EVENT_GET_SCHOOL_INFO_FAILED);
            break;

        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.scan_add_confirm_tv: {

            // Both ids come from Intent extras; if either is missing the tap ends with a failure
            // toast and sends nothing.
            if (TextUtils.isEmpty(schoolId) || TextUtils.isEmpty(teacherId)) {
                showToast("申请加入学校失败！");
                return;
            }

            String submitContent = joinReasonInput.getText().toString();
            // Only an empty reason is replaced by the default text; the input is not trimmed, so a
            // reason of spaces is sent as typed.
            if (TextUtils.isEmpty(submitContent)) {
                submitContent = "申请加入贵校";
            }

            if (hasClass) {// 创建并显示询问确认框
                new CustomAlertDialog.Builder(this).setTitle(
                        "警告").setMessage("您好：加入学校之后，您的现有班级将会被删除。是否确认加入学校？").setPositiveButton("确定",
                        new ScanAddSchoolSubmitListener(this)).setNegativeButton("放弃",
                        new ScanAddSchoolDismissListener(this)).create().show();
            }

            else {// 发送申请加入学校请求
                // Reached only when hasClass is false; with hasClass true, any request depends on
                // the dialog's listeners.
                sendRequest(new ApplyBindSchoolRequest(this, "" + teacherId,
                        schoolId, submitContent));
            }

        }
            break;
        case R.id.btn_back:
            finish();
            break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_add_school_confirm);
        backView = (TextView) findViewById(R.id.btn_back);
        backView.setVisibility(View.VISIBLE);
        backView.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.txt_title);
        titleView.setText("学校信息");
        titleView.setVisibility(View.VISIBLE);

        schoolNameView = (TextView) findViewById(R.id.scan_add_school_name_tv);
        confirmView = (TextView) findViewById(R.id.scan_add_confirm_tv);
        confirmView.setOnClickListener(this);

        addressView = (TextView) findViewById(R.id.scan_add_school_address_tv);
        teacherCountView = (TextView) findViewById(R.id.scan_add_school_teacher_count_tv);
        classCountView = (TextView) findViewById(R.id.scan_add_school_class_count_tv);
        createTimeView = (TextView) findViewById(R.id.scan_add_school_create_time_tv);
        joinReasonInput = (EditText) findViewById(R.id.join_reason);

        // 获取跳转时传递的schoolId
        Intent intent = getIntent();
        if (intent != null) {
            schoolId = intent.getStringExtra("schoolId");
            teacherId = intent.getStringExtra("teacherId");
            hasClass = intent.getBooleanExtra("hasClass", true);
            // Details are requested only for a non-empty id; otherwise no request is made.
            if (!TextUtils.isEmpty(schoolId)) {
                sendRequest(new GetSchoolInfoByIdRequest(this, schoolId));
            }
        }
    }

}
