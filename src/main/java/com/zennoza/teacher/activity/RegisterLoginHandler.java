/*
 * Turns result events from RegisterActivity's verify-code, registration and login requests into UI
 * feedback on the main thread. Most events only show a short toast. A login timeout also clears
 * the verify-code field. Registration success marks the first login as done, opens MainActivity
 * and finishes the register screen. Event codes not listed are ignored.
 */
package com.zennoza.teacher.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.BasePreference;
import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.log.AppLogger;

final class RegisterLoginHandler extends Handler {
    final RegisterActivity activity;
    
    RegisterLoginHandler(final RegisterActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public final void handleMessage(final Message message) {
        switch (message.what) {
            case Event.EVENT_REQUEST_TIME_OUT: {
                AppLogger.debug("--------获取验证码-超时----");
                Toast.makeText(this.activity, "获取验证码超时", Toast.LENGTH_SHORT).show();
                break;
            }
            case Event.EVENT_LOGIN_TIME_OUT: {
                // Clears the entered code so the next attempt starts from an empty field.
                this.activity.verifyCodeEdit.setText("");
                Toast.makeText(this.activity, this.activity.getString(R.string.login_time_out), Toast.LENGTH_SHORT).show();
                break;
            }
            case Event.EVENT_RIGISTER_VERIFY_CODE_ERROR: {
                Toast.makeText(this.activity, "验证码错误", Toast.LENGTH_SHORT).show();
                break;
            }
            case Event.EVENT_RIGISTER_VERIFY_CODE_INVALIDATE: {
                Toast.makeText(this.activity, "验证码已失效", Toast.LENGTH_SHORT).show();
                break;
            }
            case Event.EVENT_REGISTER_USER_EXIST: {
                Toast.makeText(this.activity, "用户已存在", Toast.LENGTH_SHORT).show();
                break;
            }
            case Event.EVENT_REGISTER_FAIL: {
                Toast.makeText(this.activity, "注册失败", Toast.LENGTH_SHORT).show();
                break;
            }
            case Event.EVENT_REGISTER_SUCCESS: {
                // The flag is saved through the BasePreference singleton before leaving the
                // screen.
                BasePreference.getInstance().setIsFirstLogin(false);
                final Intent intent = new Intent(this.activity, MainActivity.class);
                this.activity.startActivity(intent);
                // Finishing removes the register screen from the back stack, so Back from
                // MainActivity does not return to it.
                this.activity.finish();
                break;
            }
            case Event.EVENT_LOGIN_FAIL: {
                Toast.makeText(this.activity, "登录失败", Toast.LENGTH_SHORT).show();
                break;
            }
        }
    }
}
