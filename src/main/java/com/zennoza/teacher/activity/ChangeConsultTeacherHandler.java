/*
 * Reacts to request results in ChangeConsultTeacherActivity. Each known code first hides the
 * loading state. A teacher-info reply updates the shown consult teacher, and a fee-class update
 * reply shows a toast, notifying FeeClassCache on success.
 */
package com.zennoza.teacher.activity;

import android.os.Handler;
import android.os.Message;

import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.database.FeeClassCache;

final class ChangeConsultTeacherHandler extends Handler
{
    final ChangeConsultTeacherActivity activity;

    ChangeConsultTeacherHandler(ChangeConsultTeacherActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        switch (msg.what)
        {
            case Event.EVENT_GET_TEACHER_INFO_SUCCESS:
                activity.showLoading(false);
                // A success message with a null consultTeacher only hides the loading state.
                if (activity.consultTeacher != null)
                {
                    activity.updateConsultTeacher(activity.consultTeacher);
                }
                break;
            case Event.EVENT_GET_TEACHER_INFO_FAILD:
                activity.showLoading(false);
                activity.showToast("获取教师信息失败");
                break;
            case Event.EVENT_UPDATE_FEE_CLASS_SUCCESS:
                activity.showLoading(false);
                // The cache receives the activity's feeClassInfo through notifyRemoved before the
                // success toast is shown.
                FeeClassCache.getInstance().notifyRemoved(activity.feeClassInfo);
                activity.showToast("修改咨询老师成功");
                break;
            case Event.EVENT_UPDATE_FEE_CLASS_FAIL:
                activity.showLoading(false);
                activity.showToast("修改咨询老师失败");
                break;
            default:
                break;
        }
    }
}
