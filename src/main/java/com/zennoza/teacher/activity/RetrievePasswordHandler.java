/*
 * Handles RetrievePasswordActivity's request results on the main thread. The verification-success
 * event swaps the phone input for the code input, shows the target number, calls initCountDown and
 * posts countDownRunnable to start ticking. Code 215 closes the progress dialog and shows
 * errorMessage. Code 214 closes it, opens LoginActivity and finishes this screen. A verification
 * failure only shows a toast.
 */
package com.zennoza.teacher.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.zennoza.teacher.common.Event;

final class RetrievePasswordHandler extends Handler {
    final RetrievePasswordActivity activity;
    
    RetrievePasswordHandler(final RetrievePasswordActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public final void handleMessage(final Message message) {
        switch (message.what) {
            case 215: {
                this.activity.dismissProgressDialog();
                this.activity.showToast(this.activity.errorMessage);
                break;
            }
            case 214: {
                this.activity.dismissProgressDialog();
                final Intent intent = new Intent(this.activity, LoginActivity.class);
                this.activity.startActivity(intent);
                this.activity.finish();
                break;
            }
            case Event.EVENT_GET_VERTIFICATION_FAILD: {
                this.activity.showToast("获取验证码失败");
                break;
            }
            case Event.EVENT_GET_VERTIFICATION_SUCCESS: {
                this.activity.phoneNumberContainer.setVisibility(View.GONE);
                this.activity.verifyCodeContainer.setVisibility(View.VISIBLE);
                this.activity.titleView.setText("已发送到 :  " + this.activity.phoneNumber);
                // Order matters here: the first tick runs only after initCountDown has returned.
                RetrievePasswordActivity.initCountDown(this.activity);
                this.activity.handler.post(this.activity.countDownRunnable);
                break;
            }
        }
    }
}
