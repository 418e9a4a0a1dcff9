/*
 * Handles ScanAddSchoolConfirmActivity's results on the main thread. The school-info success event
 * fills the views from fields the activity has already set. A school-info failure shows a toast
 * and keeps the screen open. Code 141 and the apply-failure event both show a toast and finish the
 * activity. The failure toast uses schoolIdFromServer when it is non-empty, and a generic message
 * otherwise.
 */
package com.zennoza.teacher.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.Event;

import java.util.Date;

final class ScanAddSchoolHandler extends Handler {
    final ScanAddSchoolConfirmActivity activity;
    
    ScanAddSchoolHandler(final ScanAddSchoolConfirmActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public final void handleMessage(final Message message) {
        switch (message.what) {
            case 141: {
                this.activity.showToast("已提交申请等待审核");
                // Disables the confirm view before finishing, so a late tap cannot send a second
                // application.
                this.activity.confirmView.setClickable(false);
                this.activity.finish();
                break;
            }
            case Event.EVENT_APPLY_FOR_SCHOOL_FAILED: {
                // The text in schoolIdFromServer is shown as the toast text.
                if (!TextUtils.isEmpty(this.activity.schoolIdFromServer)) {
                    this.activity.showToast(this.activity.schoolIdFromServer);
                }
                else {
                    this.activity.showToast("申请加入学校失败");
                }
                this.activity.finish();
                break;
            }
            case Event.EVENT_GET_SCHOOL_INFO_FAILED: {
                this.activity.showToast("获取学校信息失败");
                break;
            }
            case Event.EVENT_GET_SCHOOL_INFO_SUCCESS: {
                this.activity.schoolNameView.setText(this.activity.schoolNameText);
                this.activity.addressView.setText(this.activity.schoolAddress);
                this.activity.teacherCountView.setText(this.activity.getString(R.string.text_scan_add_school_teacher_count, this.activity.schoolCreator));
                this.activity.classCountView.setText(this.activity.getString(R.string.text_scan_add_school_class_count, this.activity.schoolCode));
                // createTime is passed to Date as epoch milliseconds and formatted with the
                // activity's dateFormat.
                this.activity.createTimeView.setText(this.activity.dateFormat.format(new Date(this.activity.createTime)));
                break;
            }
        }
    }
}
