/*
 * Turns login result messages into UI changes for LoginActivity. On success it closes the login
 * screen, on failure it shows the stored error message, and on timeout it shows a fixed toast.
 * Messages with any other what value are ignored.
 */
package com.zennoza.teacher.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.zennoza.teacher.common.Event;

final class LoginHandler extends Handler {

        final LoginActivity activity;

        LoginHandler(LoginActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void handleMessage(Message msg) {
            switch (msg.what) {
                case Event.EVENT_LOGIN_SUCCESS:
                    LoginActivity.hideLoadingView(activity);
                    // Each branch cancels the load animation and resets it through LoginActivity
                    // before changing the screen. The null check skips this when loadAnimator is
                    // null.
                    if (activity.loadAnimator != null) {
                        activity.loadAnimator.cancel();
                        LoginActivity.resetLoadAnimator(activity);
                    }
                    activity.finish();
                    break;
                case Event.EVENT_LOGIN_FAIL:
                    if (activity.loadAnimator != null) {
                        activity.loadAnimator.cancel();
                        LoginActivity.resetLoadAnimator(activity);
                    }
                    // Failure and timeout hide loadingView directly, while success hides it
                    // through hideLoadingView and then finishes the activity.
                    activity.loadingView.setVisibility(View.GONE);
                    activity.showToast(activity.errorMessage);
                    break;
                case Event.EVENT_LOGIN_TIME_OUT:
                    if (activity.loadAnimator != null) {
                        activity.loadAnimator.cancel();
                        LoginActivity.resetLoadAnimator(activity);
                    }
                    activity.loadingView.setVisibility(View.GONE);
                    Toast.makeText(activity, "登录超时", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }
