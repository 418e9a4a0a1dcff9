/*
 * Receives update-user-info results on the main thread for EditUserInfoActivity. Every message
 * first dismisses loading. The success code toasts and ends the screen, the failure code toasts
 * the activity's requestResult, and other codes do nothing.
 */
package com.zennoza.teacher.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.zennoza.teacher.common.Event;

final class EditUserInfoHandler extends Handler {
    final EditUserInfoActivity activity;

    EditUserInfoHandler(EditUserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        this.activity.dismissLoading();
        switch (message.what) {
            // On success RESULT_OK is set and the screen closes.
            case Event.EVENT_UPDATE_USER_INFO_SUCCESS:
                this.activity.showToast("修改成功");
                Intent intent = new Intent();
                this.activity.setResult(Activity.RESULT_OK, intent);
                this.activity.finish();
                return;
            case Event.EVENT_UPDATE_USER_INFO_FAILD:
                // requestResult is read when the message is handled, so it must be filled in
                // before the failure message is sent.
                this.activity.showToast(this.activity.requestResult);
                return;
            default:
                return;
        }
    }
}
