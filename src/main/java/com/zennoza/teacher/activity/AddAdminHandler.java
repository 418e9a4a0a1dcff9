/*
 * Delivers the outcome of an add-admin request to AddAdminActivity on the handler's thread. Each
 * message first dismisses the loading dialog; success then opens the success dialog, and failure
 * shows a toast.
 */
package com.zennoza.teacher.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.zennoza.teacher.common.Event;

final class AddAdminHandler extends Handler
{
    final AddAdminActivity activity;

    AddAdminHandler(AddAdminActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg)
    {
        // This runs before the switch, so the dialog also closes for message codes that match no
        // case.
        activity.dismissLoadingDialog();
        switch (msg.what)
        {
            case Event.EVENT_ADD_ADMIN_SUCCESS:
                activity.showAddSuccessDialog();
                break;
            case Event.EVENT_ADD_ADMIN_FAILD:
                // A non-empty errorMessage is shown as the toast text. Otherwise a fixed
                // failure text is used.
                if (!TextUtils.isEmpty(activity.errorMessage))
                {
                    activity.showToast(activity.errorMessage);
                }
                else
                {
                    activity.showToast("添加管理员失败");
                }
                break;
            default:
                break;
        }
    }
}
