/*
 * Walks a user through a three-step password reset on one screen: a phone-number panel, a
 * verification-code panel and a new-password panel, toggled by visibility. onClick checks each
 * panel's input, then either switches panels or sends a VerifyCodeRequest or
 * RetrievePasswordRequest through sendRequest. onRequestFinished stores the returned code or
 * failure text in fields and forwards each result code to handler as an empty message. The phone
 * number, code and countdown are shared fields, so the phone step must succeed before the resend
 * and submit steps read them.
 */
package com.zennoza.teacher.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.network.request.ProtocolRequest;
import com.zennoza.teacher.network.request.RetrievePasswordRequest;
import com.zennoza.teacher.network.request.VerifyCodeRequest;
import com.zennoza.teacher.utils.CommonUtils;
import com.zennoza.teacher.utils.DialogUtils;
import com.zennoza.teacher.net.NetworkUtils;

/**
 * 找回密码输入界面
 */

public class RetrievePasswordActivity extends BaseActivity {

    private LinearLayout containerView;
    private TextView lastStepView;
    TextView titleView;

    LinearLayout phoneNumberContainer;
    private EditText phoneNumberInput;
    private Button gotoVerifyCodeButton;
    LinearLayout verifyCodeContainer;
    private EditText verifyCodeInput;
    TextView countDownView;
    private Button gotoPasswordButton;
    private LinearLayout passwordContainer;
    private EditText passwordInput;
    private EditText passwordConfirmInput;
    private Button submitButton;

    /**
     * Set only after the phone input passes both checks; the resend tap, the code-panel title and
     * the final reset request all read it.
     */
    String phoneNumber;
    /**
     * Holds the code from a successful VerifyCodeRequest, but the code-panel step overwrites it
     * with the typed value, and the typed value is what the reset request sends.
     */
    private String verifyCode;
    /**
     * Failure text taken from a RetrievePasswordRequest when result 215 arrives; other request
     * types leave it unchanged.
     */
    String errorMessage;
    /**
     * Seconds left before a tap on the countdown view may resend; zero or below allows a resend.
     */
    int countDownSeconds;
    Handler handler = new RetrievePasswordHandler(this);
    /**
     * Posted to handler on each resend; both objects are built with this activity.
     */
    Runnable countDownRunnable = new RetrievePasswordCountdownRunnable(this);

    /**
     * Sets the given activity's countDownSeconds to 60 and returns that same value.
     */
    static int initCountDown(
            RetrievePasswordActivity retrievePasswordActivity) {
        retrievePasswordActivity.countDownSeconds = 60;
        return 60;
    }

    // 提交密码对话框
    private Dialog progressDialog;

    /**
     * Dismisses only an existing dialog that is showing, then drops the reference; a null or
     * hidden dialog is left as is, so repeat calls do nothing.
     */
    public final void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    public final void onRequestFinished(int requestCode, ProtocolRequest request) {
        // Each known result code is handed to handler unchanged; any other code is ignored.
        switch (requestCode) {
        case Event.EVENT_GET_VERTIFICATION_SUCCESS:

            // The instanceof check guards the cast; a success from another request type still
            // posts the message but leaves verifyCode unchanged.
            if (request instanceof VerifyCodeRequest) {
                verifyCode = ((VerifyCodeRequest) request).getVerifyCode();

            }

            handler.sendEmptyMessage(Event.EVENT_GET_VERTIFICATION_SUCCESS);
            break;
        case Event.EVENT_GET_VERTIFICATION_FAILD:

            handler.sendEmptyMessage(Event.EVENT_GET_VERTIFICATION_FAILD);
            break;
        case 214:

            handler.sendEmptyMessage(214);
            break;
        case 215:

            if (request instanceof RetrievePasswordRequest) {
                // errorMessage receives the request's fail message.
                errorMessage = ((RetrievePasswordRequest) request)
                        .getFailMessage();

            }

            handler.sendEmptyMessage(215);
            break;
        }

    }

    @Override
    public void onBackPressed() {
        // Steps back one panel, from password to code to phone, and leaves the screen only from
        // the phone panel; the title and password fields are left as they are.
        if (passwordContainer.getVisibility() == View.VISIBLE) {
            passwordContainer.setVisibility(View.GONE);
            verifyCodeContainer.setVisibility(View.VISIBLE);
        } else if (verifyCodeContainer.getVisibility() == View.VISIBLE) {
            verifyCodeContainer.setVisibility(View.GONE);
            phoneNumberContainer.setVisibility(View.VISIBLE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.tv_back_last_step:
            // Returning from the password panel restores the code-panel title with the saved
            // number and empties both password fields.
            if (passwordContainer.getVisibility() == View.VISIBLE) {
                passwordContainer.setVisibility(View.GONE);
                verifyCodeContainer.setVisibility(View.VISIBLE);
                titleView.setText("已发送到 :  " + phoneNumber);
                passwordInput.setText("");
                passwordConfirmInput.setText("");
            } else if (verifyCodeContainer.getVisibility() == View.VISIBLE) {
                verifyCodeContainer.setVisibility(View.GONE);
                phoneNumberContainer.setVisibility(View.VISIBLE);

            } else if (phoneNumberContainer.getVisibility() == View.VISIBLE) {
                finish();
            }
            break;
        // A tap on the root container hides the soft keyboard using the tapped view's window
        // token.
        case R.id.ll_retrieve_password_container: // 点击任何一处，隐藏软键盘
        {
            InputMethodManager imm = (InputMethodManager) RetrievePasswordActivity.this
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
            break;
        case R.id.btn_goto_verify_code_layout: {
            String phoneNumberStr = phoneNumberInput.getText().toString()
                    .trim();
            if (TextUtils.isEmpty(phoneNumberStr)) {

                showToast("请输入手机号");
                return;
            }
            // Empty input and a bad format get separate toasts; both return before phoneNumber is
            // changed.
            if (!CommonUtils.isPhoneNumber(phoneNumberStr)) {
                showToast("请输入正确的手机号");
                return;
            }
            this.phoneNumber = phoneNumberStr;

            // 网络请求验证码
            if (!NetworkUtils.isNetworkAvailable(RetrievePasswordActivity.this)) {
                showToast(getResources().getString(R.string.no_network));
                return;
            }
            VerifyCodeRequest request = new VerifyCodeRequest(
                    RetrievePasswordActivity.this, this.phoneNumber);
            request.setVerifyCode("ctb_retrieve_password");
            sendRequest(request);

        }
            break;
        case R.id.tv_count_down: {
            // 倒计时结束后才允许重新获取验证码
            String phoneNumber = this.phoneNumber;
            // Resend works only once the count has reached zero or below; it sends a fresh code
            // request, resets the count to 60 and restarts countDownRunnable.
            if (countDownSeconds <= 0) {
                VerifyCodeRequest request = new VerifyCodeRequest(this, phoneNumber);
                request.setVerifyCode("ctb_retrieve_password");
                sendRequest(request);

                countDownSeconds = 60;
                handler.post(countDownRunnable);
            }
        }
            break;
        case R.id.btn_goto_password_layout: {
            String verifyCodeStr = verifyCodeInput.getText().toString().trim();
            if (TextUtils.isEmpty(verifyCodeStr)) {

                showToast("请输入验证码");
                return;
            }
            // The typed code replaces any code stored by onRequestFinished; the panel switches
            // without comparing the two.
            this.verifyCode = verifyCodeStr;

            verifyCodeContainer.setVisibility(View.GONE);
            passwordContainer.setVisibility(View.VISIBLE);
            titleView.setText("修改密码");
        }
            break;
        case R.id.btn_submit:
            /*
             * 发送重置的Request
             */

            String passwordStr = passwordInput.getText().toString().trim();
            // Checks run in order: empty, over 16, under 6, then the pattern. E.g. "abc12" (5
            // characters) clears the field with the too-simple toast, and a 17-character entry
            // stops at the too-long toast.
            if (TextUtils.isEmpty(passwordStr)) {
                showToast("请输入密码");
                return;
            } else if (passwordStr.length() > 16) {
                passwordInput.setText("");
                Toast.makeText(RetrievePasswordActivity.this, "密码太长！",
                        Toast.LENGTH_SHORT).show();
                return;

            } else if (passwordStr.length() < 6) {
                passwordInput.setText("");
                Toast.makeText(RetrievePasswordActivity.this, "密码太简单！",
                        Toast.LENGTH_SHORT).show();
                return;

            } else if (!passwordStr.matches("^[a-zA-Z0-9! @ # $ % ?_+^_=-]{6,16}$")) {
                passwordInput.setText("");
                Toast.makeText(RetrievePasswordActivity.this, "密码包含非法字符！",
                        Toast.LENGTH_SHORT).show();
                return;
            }
            String passwordConfirmStr = passwordConfirmInput.getText()
                    .toString().trim();
            if (TextUtils.isEmpty(passwordConfirmStr)) {
                showToast("请再次输入密码");
                return;
            }
            // A mismatch clears only the confirm field and keeps the first entry.
            if (!passwordStr.equals(passwordConfirmStr)) {
                showToast("两次输入密码的密码不一致");
                passwordConfirmInput.setText("");
                return;
            }

            // Kept in progressDialog so dismissProgressDialog can close it when the result is
            // handled.
            progressDialog = DialogUtils
                    .createLoadingDialog(RetrievePasswordActivity.this);
            progressDialog.show();

            // Combines the phone number from step one, the new password and the code typed in step
            // two.
            RetrievePasswordRequest request = new RetrievePasswordRequest(
                    this.phoneNumber, passwordStr);
            request.setVerifyCode(this.verifyCode);
            sendRequest(request);

            break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds every panel's views and registers this activity as click listener on the back
        // view, the root container, both step buttons, the countdown view and submit; the input
        // fields get no listeners.
        setContentView(R.layout.activity_retrieve_password);

        lastStepView = (TextView) findViewById(R.id.tv_back_last_step);
        lastStepView.setOnClickListener(this);

        containerView = (LinearLayout) findViewById(R.id.ll_retrieve_password_container);
        containerView.setOnClickListener(this);

        titleView = (TextView) findViewById(R.id.tv_retrieve_passworid_title);

        phoneNumberContainer = (LinearLayout) findViewById(R.id.ll_phone_number_container);
        phoneNumberInput = (EditText) findViewById(R.id.et_phone_number);

        gotoVerifyCodeButton = (Button) findViewById(R.id.btn_goto_verify_code_layout);
        gotoVerifyCodeButton.setOnClickListener(this);

        verifyCodeContainer = (LinearLayout) findViewById(R.id.ll_verify_code_container);
        verifyCodeInput = (EditText) findViewById(R.id.et_intput_verify_code);
        countDownView = (TextView) findViewById(R.id.tv_count_down);
        countDownView.setOnClickListener(this);
        gotoPasswordButton = (Button) findViewById(R.id.btn_goto_password_layout);
        gotoPasswordButton.setOnClickListener(this);

        passwordContainer = (LinearLayout) findViewById(R.id.ll_password_container);

        passwordInput = (EditText) findViewById(R.id.et_input_password);
        passwordConfirmInput = (EditText) findViewById(R.id.et_input_password_align);
        submitButton = (Button) findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(this);
    }

}
