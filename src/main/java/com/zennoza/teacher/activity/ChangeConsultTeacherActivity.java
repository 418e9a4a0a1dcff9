/*
 * Shows a paid class's consult teacher and lets the user replace them. start passes the
 * FeeClassInfo as an extra, and onCreate loads the current teacher with TeacherInfoRequest when
 * the class has one. Tapping change opens SchoolUserListActivity with request code 1 and the
 * current teacher preselected. onActivityResult takes the first pick, shows it and sends
 * UpdateFeeClassConsultRequest. onRequestFinished forwards every outcome by event code to
 * ChangeConsultTeacherHandler.
 */
package com.zennoza.teacher.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.FeeClassInfo;
import com.zennoza.teacher.common.SchoolUserSelectOption;
import com.zennoza.teacher.common.UserInfo;
import com.zennoza.teacher.network.request.ProtocolRequest;
import com.zennoza.teacher.network.request.TeacherInfoRequest;
import com.zennoza.teacher.network.request.UpdateFeeClassConsultRequest;
import com.zennoza.teacher.utils.UserSelectOptionFactory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 收费班级的咨询老师：显示当前的咨询老师，从本校老师中另选一位。
 */
public class ChangeConsultTeacherActivity extends BaseActivity {
    FeeClassInfo feeClassInfo;
    /**
     * Null until the teacher lookup finishes or a teacher is picked.
     */
    UserInfo consultTeacher;
    private TextView teacherNameText;
    /**
     * onRequestFinished does not update views itself. It stores data and posts the event code
     * here.
     */
    private Handler handler = new ChangeConsultTeacherHandler(this);

    public static void start(Activity activity, FeeClassInfo feeClassInfo) {
        Intent intent = new Intent(activity, ChangeConsultTeacherActivity.class);
        intent.putExtra("key_fee_class_info", feeClassInfo);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_consult_teacher);
        TextView backButton = (TextView) findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);
        backButton.setVisibility(View.VISIBLE);
        TextView titleText = (TextView) findViewById(R.id.txt_title);
        titleText.setText(R.string.text_fee_class_detail_item_ask_teacher);
        teacherNameText = (TextView) findViewById(R.id.consult_teacher_name);
        findViewById(R.id.consult_teacher_change).setOnClickListener(this);

        Serializable extra = getIntent().getSerializableExtra("key_fee_class_info");
        // The instanceof check tolerates a missing or wrongly typed extra; in that case
        // feeClassInfo stays null.
        if (extra instanceof FeeClassInfo) {
            feeClassInfo = (FeeClassInfo) extra;
        }
        // A consultUserId of 0 or less means no consult teacher yet. No lookup is made and the
        // name stays blank.
        if (feeClassInfo != null && feeClassInfo.consultUserId > 0) {
            showLoading(true);
            sendRequest(new TeacherInfoRequest(feeClassInfo.consultUserId));
        }
    }

    /** 显示咨询老师的姓名 */
    final void updateConsultTeacher(UserInfo teacher) {
        consultTeacher = teacher;
        // Falls back to the login name when the real name is null or empty.
        teacherNameText.setText(TextUtils.isEmpty(teacher.realName) ? teacher.userName : teacher.realName);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_back:
            finish();
            break;
        case R.id.consult_teacher_change:
            SchoolUserSelectOption option = UserSelectOptionFactory.createSelectOption(feeClassInfo.schoolId,
                    getString(R.string.text_change_consult_pick));
            // Keyed by the current consultUserId, so the present teacher shows as already chosen.
            // The value is null if the lookup has not finished.
            option.alreadySelectedUserIds = new HashMap<Integer, UserInfo>();
            option.alreadySelectedUserIds.put(feeClassInfo.consultUserId, consultTeacher);
            // Request code 1 must match the check in onActivityResult.
            SchoolUserListActivity.start(this, option, 1);
            break;
        default:
            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes, cancelled picks and a missing result intent are ignored.
        if (requestCode != 1 || resultCode != RESULT_OK || data == null) {
            return;
        }
        Serializable result = data.getSerializableExtra("EXTRAL_RESULT");
        // Only the first selected user is used. An empty list changes nothing.
        if (result instanceof ArrayList<?> && !((ArrayList<?>) result).isEmpty()) {
            UserInfo teacher = (UserInfo) ((ArrayList<?>) result).get(0);
            updateConsultTeacher(teacher);
            // The new id is written into feeClassInfo before the request is built, because the
            // request carries that object. The name is shown before the server answers.
            feeClassInfo.consultUserId = teacher.userId;
            UpdateFeeClassConsultRequest request = new UpdateFeeClassConsultRequest(feeClassInfo);
            UserInfo user = getCurrentUser();
            // The operator is set only when a user is logged in.
            if (user != null) {
                request.setOperUser(String.valueOf(user.userId));
            }
            showLoading(true);
            sendRequest(request);
        }
    }

    @Override
    public final void onRequestFinished(int code, ProtocolRequest request) {
        switch (code) {
        case Event.EVENT_GET_TEACHER_INFO_SUCCESS:
            // The teacher is stored before the message is posted, so the handler finds it set.
            consultTeacher = ((TeacherInfoRequest) request).getUserInfo();
            handler.sendEmptyMessage(Event.EVENT_GET_TEACHER_INFO_SUCCESS);
            break;
        // Lookup failure and both update outcomes go to the handler unchanged. Other codes are
        // ignored.
        case Event.EVENT_GET_TEACHER_INFO_FAILD:
        case Event.EVENT_UPDATE_FEE_CLASS_SUCCESS:
        case Event.EVENT_UPDATE_FEE_CLASS_FAIL:
            handler.sendEmptyMessage(code);
            break;
        default:
            break;
        }
    }
}
