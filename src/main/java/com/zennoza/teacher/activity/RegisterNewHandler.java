/*
 * Handles RegisterNewActivity's request results on the main thread, keyed by raw what codes. Three
 * codes only show a toast. Codes 104 and 103 first close the loading dialog if it is showing and
 * call afterDialogDismissed. After that, 104 shows the activity's errorMessage, or a generic
 * registration-failed toast when that message is empty. Code 103 marks first login as done and
 * replaces this screen with CompleteUserInfoActivity.
 */
package com.zennoza.teacher.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.zennoza.teacher.common.BasePreference;

final class RegisterNewHandler extends Handler {
    final RegisterNewActivity activity;
    
    RegisterNewHandler(final RegisterNewActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public final void handleMessage(final Message message) {
        switch (message.what) {
            case 111: {
                Toast.makeText(this.activity, "获取验证码超时", Toast.LENGTH_SHORT).show();
                break;
            }
            case 108: {
                Toast.makeText(this.activity, "验证码错误", Toast.LENGTH_SHORT).show();
                break;
            }
            case 107: {
                Toast.makeText(this.activity, "验证码已失效", Toast.LENGTH_SHORT).show();
                break;
            }
            case 104: {
                // The null and isShowing check skips the dismiss when no dialog exists or it is
                // already closed, so afterDialogDismissed runs only after a real dismiss.
                if (this.activity.loadingDialog != null && this.activity.loadingDialog.isShowing()) {
                    this.activity.loadingDialog.dismiss();
                    RegisterNewActivity.afterDialogDismissed(this.activity);
                }
                if (TextUtils.isEmpty(this.activity.errorMessage)) {
                    this.activity.showToast("注册失败");
                    // The generic text is used only when errorMessage is null or empty; return and
                    // break end the method the same way here.
                    return;
                }
                this.activity.showToast(this.activity.errorMessage);
                break;
            }
            case 103: {
                if (this.activity.loadingDialog != null && this.activity.loadingDialog.isShowing()) {
                    this.activity.loadingDialog.dismiss();
                    RegisterNewActivity.afterDialogDismissed(this.activity);
                }
                BasePreference.getInstance().setIsFirstLogin(false);
                // Finishing after startActivity keeps the registration screen off the back stack.
                final Intent intent = new Intent(this.activity, CompleteUserInfoActivity.class);
                this.activity.startActivity(intent);
                this.activity.finish();
                break;
            }
        }
    }
}
