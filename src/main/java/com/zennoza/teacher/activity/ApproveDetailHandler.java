/*
 * Closes ApproveDetailActivity when a bind-school check reply arrives. Success sets RESULT_OK
 * before finishing, so the caller sees the approval; failure shows a toast and then finishes.
 */
package com.zennoza.teacher.activity;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.zennoza.teacher.common.Event;

final class ApproveDetailHandler extends Handler
{
    final ApproveDetailActivity activity;

    ApproveDetailHandler(ApproveDetailActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg)
    {
        switch (msg.what)
        {
            case Event.EVENT_CHECK_BIND_SCHOOL_SUCCESS:
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
                break;
            // No result is set on this path, so the caller receives whatever result the activity
            // already had.
            case Event.EVENT_CHECK_BIND_SCHOOL_FAILED:
                activity.showToast("请求失败!");
                activity.finish();
                break;
            default:
                break;
        }
    }
}
