package com.zennoza.teacher.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

/**
 * Handles the profile edit reply. Loading is dismissed for every code, including unknown ones.
 */
final class EditUserInfoHandler extends Handler {
    final EditUserInfoActivity activity;

    EditUserInfoHandler(EditUserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        this.activity.dismissLoading();
        switch (message.what) {
            // Code 214 is success: RESULT_OK is set and the screen closes.
            case 214:
                this.activity.showToast("修改成功");
                Intent intent = new Intent();
                this.activity.setResult(Activity.RESULT_OK, intent);
                this.activity.finish();
                return;
            case 215:
                // Code 215 shows the text stored in requestResult.
                this.activity.showToast(this.activity.requestResult);
                return;
            default:
                return;
        }
    }
}
