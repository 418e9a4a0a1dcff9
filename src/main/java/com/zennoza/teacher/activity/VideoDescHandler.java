/*
 * Applies the results of VideoDescActivity's requests as messages. A fetched cover is loaded into
 * bigImage and the upload tip is hidden, while a failed fetch shows the tip and hides
 * becomeSuperstarTv. After a successful profile update, the progress dialog is closed, a toast
 * reflects the upload progress, the user record is saved locally and the screen finishes. A failed
 * update closes the dialog and shows a toast.
 */
package com.zennoza.teacher.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.database.DatabaseController;
import com.nostra13.universalimageloader.core.ImageLoader;

final class VideoDescHandler extends Handler {

    private final VideoDescActivity activity;

    VideoDescHandler(final VideoDescActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case Event.EVENT_GET_VIDEO_IMAGE_URL_SUCCESS:
                // videoIntroId is passed to ImageLoader as the image URI; an empty value leaves
                // bigImage as it was.
                if (!TextUtils.isEmpty(activity.videoIntroId)) {
                    ImageLoader.getInstance().displayImage(activity.videoIntroId, activity.bigImage);
                    activity.bigImage.setVisibility(View.VISIBLE);
                }
                activity.uploadTipsTv.setVisibility(View.GONE);
                break;
            case Event.EVENT_GET_VIDEO_IMAGE_URL_FAILD:
                activity.uploadTipsTv.setVisibility(View.VISIBLE);
                activity.becomeSuperstarTv.setVisibility(View.GONE);
                break;
            case Event.EVENT_UPDATE_USER_INFO_SUCCESS:
                if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                    activity.progressDialog.dismiss();
                }
                // Only progress values of exactly 400 or 200 produce a toast; any other value, or
                // a null uploadTask, shows none.
                if (activity.uploadTask != null && activity.uploadTask.getProgress() == 400) {
                    activity.showToast("修改成功");
                } else if (activity.uploadTask != null && activity.uploadTask.getProgress() == 200) {
                    activity.showToast("修改成功,视频简介在后台上传...");
                }
                // The completion broadcast is sent only when the local save reports success, but
                // the activity finishes either way.
                if (DatabaseController.updateUserInfo(activity, activity.userInfo)) {
                    activity.sendBroadcast(new Intent("com.zennoza.teacher.submit.video.desc.completed"));
                }
                activity.finish();
                break;
            case Event.EVENT_UPDATE_USER_INFO_FAILD:
                if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                    activity.progressDialog.dismiss();
                }
                activity.showToast(activity.videoUrl);
                break;
            default:
                break;
        }
    }
}
