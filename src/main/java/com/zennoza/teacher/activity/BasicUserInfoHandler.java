/*
 * Handles BasicUserInfoActivity's messages for the avatar-upload and profile-update chain. Message
 * 5 from AvatarUploadThread sends an update request with type 3, choosing the teacher or user
 * request by userType. Message 6 and the update-result codes close the loading dialog and show a
 * toast.
 */
package com.zennoza.teacher.activity;

import android.os.Handler;
import android.os.Message;

import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.network.request.UpdateTeacherInfoRequest;
import com.zennoza.teacher.network.request.UpdateUserInfoRequest;

final class BasicUserInfoHandler extends Handler
{
    final BasicUserInfoActivity activity;

    BasicUserInfoHandler(BasicUserInfoActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg)
    {
        switch (msg.what)
        {
            case 5:
                // The constant is the receiver of equals, so a null userType falls through to the
                // user request instead of throwing.
                if ("teacher".equals(activity.userInfo.userType))
                {
                    UpdateTeacherInfoRequest request = new UpdateTeacherInfoRequest(activity, activity.userInfo);
                    request.setUpdateType(3);
                    activity.sendRequest(request);
                }
                else
                {
                    UpdateUserInfoRequest request = new UpdateUserInfoRequest(activity, activity.userInfo);
                    request.setUpdateType(3);
                    activity.sendRequest(request);
                }
                break;
            case 6:
                // loadingDialog is checked for null before every dismissal in this handler.
                if (activity.loadingDialog != null)
                {
                    activity.loadingDialog.dismiss();
                }
                activity.showToast("头像上传失败");
                break;
            case Event.EVENT_UPDATE_USER_INFO_SUCCESS:
                if (activity.loadingDialog != null)
                {
                    activity.loadingDialog.dismiss();
                }
                activity.showToast("修改成功");
                break;
            case Event.EVENT_UPDATE_USER_INFO_FAILD:
                if (activity.loadingDialog != null)
                {
                    activity.loadingDialog.dismiss();
                }
                // On update failure, the toast text is taken from the activity's fileId field.
                activity.showToast(activity.fileId);
                break;
            default:
                break;
        }
    }
}
