/*
 * Runs RegisterInfoPickActivity's profile submission on the main thread. Message 0 comes from
 * HeaderUploadThread2 after a successful upload and sends UpdateTeacherInfoRequest. The
 * update-success event then requests an IM token. An upload failure (message 1) or an update
 * failure dismisses loading, re-enables the complete button with a failure label and shows a
 * toast. A failed token fetch still opens the main activity.
 */
package com.zennoza.teacher.activity;

import android.os.Handler;
import android.os.Message;

import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.network.request.ImTokenRequest;
import com.zennoza.teacher.network.request.UpdateTeacherInfoRequest;

final class RegisterInfoPickHandler extends Handler {
    final RegisterInfoPickActivity activity;
    
    RegisterInfoPickHandler(final RegisterInfoPickActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public final void handleMessage(final Message message) {
        switch (message.what) {
            case Event.EVENT_UPDATE_USER_INFO_FAILD: {
                this.activity.dismissLoading();
                this.activity.completeButton.setText("完善失败");
                // Re-enabling the button lets the user press it again to retry after a failure.
                this.activity.completeButton.setEnabled(true);
                this.activity.showToast("完善信息失败");
                break;
            }
            case Event.EVENT_UPDATE_USER_INFO_SUCCESS: {
                AppLogger.debug("--------------RegisterInfoPickActivity ---- 完善信息成功");
                // Builds the token request from the userId and userType already held on the
                // activity's userInfo.
                this.activity.sendRequest(new ImTokenRequest(this.activity.userInfo.userId, this.activity.userInfo.userType, 1));
                break;
            }
            case 0: {
                // Header picture uploaded, now submit the user info.
                this.activity.sendRequest(new UpdateTeacherInfoRequest(this.activity, this.activity.userInfo));
                break;
            }
            case 1: {
                this.activity.dismissLoading();
                // Uses the same recovery steps as the update failure, but with upload-specific
                // texts.
                this.activity.completeButton.setText("头像上传失败");
                this.activity.completeButton.setEnabled(true);
                this.activity.showToast("头像上传失败，请检查网络连接");
                break;
            }
            case Event.EVENT_GET_IM_TOKEN_INFO_FAIL: {
                AppLogger.debug("--------------RegisterInfoPickActivity - 获取token失败");
                // A missing IM token does not block entry to the main activity.
                RegisterInfoPickActivity.openMainActivity(this.activity);
                break;
            }
        }
    }
}
