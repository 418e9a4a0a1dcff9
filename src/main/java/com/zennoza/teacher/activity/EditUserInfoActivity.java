/*
 * Edits one field of the current user, chosen by the editType intent extra: real name, gender, a
 * new phone number confirmed by a verification code, or the password. onCreate shows the matching
 * layout and looks up only that mode's inputs, so the other modes' view fields stay null. Each
 * save copies the input into userInfo and sends UpdateTeacherInfoRequest when userType is
 * "teacher", otherwise UpdateUserInfoRequest, then shows a loading dialog that blocks repeat
 * saves. onRequestFinished passes the outcome to uiHandler as a message, first storing any failure
 * text in requestResult; the same handler also drives the code resend countdown.
 */
package com.zennoza.teacher.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.UserInfo;
import com.zennoza.teacher.net.NetworkUtils;
import com.zennoza.teacher.network.request.ProtocolRequest;
import com.zennoza.teacher.network.request.UpdateTeacherInfoRequest;
import com.zennoza.teacher.network.request.UpdateUserInfoRequest;
import com.zennoza.teacher.network.request.VerifyCodeRequest;
import com.zennoza.teacher.utils.CommonUtils;
import com.zennoza.teacher.utils.DialogUtils;

public class EditUserInfoActivity extends BaseActivity {

    private LinearLayout editContainer;
	private LinearLayout phoneLayout;
    private LinearLayout realNameLayout;
    private LinearLayout genderLayout;
    private LinearLayout passwordLayout;
    /**
     * Only looked up in bindNewPhoneNumber mode and null otherwise, which the back handler checks
     * for.
     */
    private EditText newPhoneInput, verifyCodeInput;
    /**
     * realNameInput is looked up in every mode; the two password inputs only in modifyPassword
     * mode.
     */
    private EditText realNameInput, oldPasswordInput, newPasswordInput;
    /**
     * Only looked up in modifyGender mode.
     */
    private TextView manButton, womanButton;
    private TextView submitPhoneButton, backButton, commitButton;
    private TextView titleView, tipsView;
    TextView getCodeButton;

    /**
     * editType fixes the mode for the life of the screen; gender stays null until a gender button
     * is tapped.
     */
    private String editType, gender;
    private UserInfo userInfo;
    /**
     * Non-null while a dialog made by showLoading is in use; dismissLoading clears it.
     */
    private Dialog progressDialog;

    /**
     * Seconds left before another code may be requested; zero or less allows a request.
     */
    int countdown = 0;

    /**
     * The request outcome messages and the countdown ticks both go through this handler, which is
     * given this activity.
     */
    Handler uiHandler = new EditUserInfoHandler(this);
    /**
     * Counts down first, then reposts itself every 1000 ms. Starting from 60 and posted at once,
     * the first run shows "59s", and the 60th run, 59 seconds later, reaches 0, restores the label
     * and enables the button.
     */
    private Runnable countdownTask = new Runnable() {
		@Override
		public void run() {
			countdown--;
			if (countdown <= 0) {
				getCodeButton.setText("获取验证码");
                getCodeButton.setEnabled(true);
			} else {
				getCodeButton.setText(countdown + "s");
                uiHandler.postDelayed(this, 1000);
			}
		}
	};

    @Override
    public void onRequestFinished(int requestType, ProtocolRequest request) {
        // Success is passed straight on. For failure the text comes from the request class
        // matching userType: getResultMessage for teachers, getErrorMessage otherwise. If the
        // request is not that class, requestResult keeps its earlier value.
        switch (requestType) {
            case Event.EVENT_UPDATE_USER_INFO_SUCCESS:
                uiHandler.sendEmptyMessage(Event.EVENT_UPDATE_USER_INFO_SUCCESS);
                break;
            case Event.EVENT_UPDATE_USER_INFO_FAILD:
                //  修改用户信息  回调
                if ("teacher".equals(userInfo.userType)) {
                    if (request instanceof UpdateTeacherInfoRequest) {
                        UpdateTeacherInfoRequest infoRequest = (UpdateTeacherInfoRequest) request;
                        requestResult = infoRequest.getResultMessage();
                    }
                } else {
                    if (request instanceof UpdateUserInfoRequest) {
                        UpdateUserInfoRequest infoRequest = (UpdateUserInfoRequest) request;
                        requestResult = infoRequest.getErrorMessage();
                    }
                }
                // Sent only after requestResult is set, so the handler sees the new text.
                uiHandler.sendEmptyMessage(Event.EVENT_UPDATE_USER_INFO_FAILD);
                break;
            default:
                break;
        }
    }

	/**
	 * Holds the latest failure text; nothing in this class clears it.
	 */
	String requestResult;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                // Each input is null-checked because most inputs exist only in one mode.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (verifyCodeInput != null)
                    imm.hideSoftInputFromWindow(verifyCodeInput.getWindowToken(), 0);
                if (realNameInput != null)
                    imm.hideSoftInputFromWindow(realNameInput.getWindowToken(), 0);
                if (newPhoneInput != null)
                    imm.hideSoftInputFromWindow(newPhoneInput.getWindowToken(), 0);
                if (newPasswordInput != null)
                    imm.hideSoftInputFromWindow(newPasswordInput.getWindowToken(), 0);
                if (oldPasswordInput != null)
                    imm.hideSoftInputFromWindow(oldPasswordInput.getWindowToken(), 0);
                finish();
                break;
            case R.id.btn_common:
                // A dialog still showing means a save was just sent, so the tap is dropped rather
                // than sending a second request.
                if (progressDialog != null && progressDialog.isShowing()) {
                    return;
                }
                // With no current user, or in bindNewPhoneNumber mode where no branch matches, the
                // save button does nothing.
                if (userInfo != null) {
                    if ("modifyRealName".equals(editType)) {
                        String realName = realNameInput.getText().toString().trim();
                        if (TextUtils.isEmpty(realName)) {
                            showToast("请输入姓名");
                            return;
                        }
                        // The request is built from the whole userInfo, so the new name must be
                        // set on it first.
                        userInfo.realName = realName;
                        submitChange();
                    } else if ("modifyGender".equals(editType)) {
                        if (TextUtils.isEmpty(gender)) {
                            showToast("请选择性别");
                            return;
                        }
                        userInfo.gender = gender;
                        submitChange();
                    } else if ("modifyPassword".equals(editType)) {
                        String oldPassword = oldPasswordInput.getText().toString().trim();
                        if (TextUtils.isEmpty(oldPassword)) {
                            showToast("请输入原密码");
                            return;
                        }
                        // The old password goes into userInfo for the request; the new one is set
                        // on the request separately.
                        userInfo.password = oldPassword;

                        String newPassword = newPasswordInput.getText().toString().trim();
                        if (TextUtils.isEmpty(newPassword)) {
                            showToast("请输入新密码");
                            return;
                        }

                        // The length checks come first to give specific messages: 17 characters
                        // gives the too-long toast and 5 the too-simple one. The regex then
                        // repeats the 6 to 16 bound and adds the character check.
                        if (newPassword.length() > 16) {
                            Toast.makeText(EditUserInfoActivity.this, "密码太长！", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        if (newPassword.length() < 6) {
                            Toast.makeText(EditUserInfoActivity.this, "密码太简单！", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        // The allowed characters are letters, digits, space and ! @ # $ % ? _ + ^ = -.
                        if (!newPassword.matches("^[a-zA-Z0-9! @ # $ % ?_+^_=-]{6,16}$")) {
                            Toast.makeText(EditUserInfoActivity.this, "密码包含非法字符！", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        if ("teacher".equals(userInfo.userType)) {
                            UpdateTeacherInfoRequest infoRequest = new UpdateTeacherInfoRequest(this, userInfo);
                            infoRequest.setNewPassword(newPassword);
                            // updateType 2 is used for password changes, 1 for phone changes in
                            // the phone handler, and 0 for name and gender in submitChange().
                            infoRequest.setUpdateType(2);
                            sendRequest(infoRequest);
                        } else {
                            UpdateUserInfoRequest infoRequest = new UpdateUserInfoRequest(this, userInfo);
                            infoRequest.setNewPassword(newPassword);
                            infoRequest.setUpdateType(2);
                            sendRequest(infoRequest);
                        }
                        // Shown after sending; the guard above uses this dialog to drop further
                        // taps.
                        showLoading();
                    }
                }
                break;
            case R.id.ll_edit_container:
                // A tap on the background hides the keyboard only when the window's soft input
                // mode is unspecified.
                if (getWindow().getAttributes().softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED) {
                    InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                break;
            case R.id.tv_edit_gender_man:
                // The chosen button is highlighted in the app color and the other reset to white;
                // gender holds the value copied into userInfo on save.
                manButton.setBackgroundColor(getResources().getColor(R.color.app_color));
                womanButton.setBackgroundColor(getResources().getColor(R.color.white));
                gender = "男";
                break;
            case R.id.tv_edit_gender_woman:
                manButton.setBackgroundColor(getResources().getColor(R.color.white));
                womanButton.setBackgroundColor(getResources().getColor(R.color.app_color));
                gender = "女";
                break;
            case R.id.tv_get_verify_code:
                // The phone is checked for emptiness and format before the network check, so these
                // messages appear even offline.
                String phone = newPhoneInput.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    showToast("请输入手机号");
                    return;
                }
                if (!CommonUtils.isPhoneNumber(phone)) {
                    Toast.makeText(EditUserInfoActivity.this, EditUserInfoActivity.this.getResources()
                            .getString(R.string.phonenumber_error_toast), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (NetworkUtils.isNetworkAvailable(this)) {
                    // A code is requested only after the countdown has run out, so taps during it
                    // do nothing. The countdown starts right after sending, without waiting for
                    // the reply.
                    if (countdown <= 0) {
                        VerifyCodeRequest request = new VerifyCodeRequest(this, phone);
                        request.setVerifyCode("ctb_register");
                        sendRequest(request);
                        countdown = 60;
                        // post runs the first tick with no delay, so the label changes at once.
                        uiHandler.post(countdownTask);
                    }
                } else {
                    showToast(getResources().getString(R.string.no_network));
                }
                break;
            case R.id.tv_submit_modify_phone_number:
                if (progressDialog != null && progressDialog.isShowing()) {
                    return;
                }
                // Outside bindNewPhoneNumber mode this does nothing. Checks run in this order:
                // network, empty phone, phone format, empty code. Each failure shows its own
                // message and sends nothing.
                if ("bindNewPhoneNumber".equals(editType)) {
                    if (!NetworkUtils.isNetworkAvailable(this)) {
                        showToast(getResources().getString(R.string.no_network));
                        return;
                    }
                    String newPhoneNumber = newPhoneInput.getText().toString().trim();
                    if (TextUtils.isEmpty(newPhoneNumber)) {
                        showToast("请输入手机号");
                        return;
                    }
                    if (!CommonUtils.isPhoneNumber(newPhoneNumber)) {
                        Toast.makeText(EditUserInfoActivity.this, EditUserInfoActivity.this.getResources()
                                .getString(R.string.phonenumber_error_toast), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    String verifyCode = verifyCodeInput.getText().toString().trim();
                    if (TextUtils.isEmpty(verifyCode)) {
                        showToast("请输入验证码");
                        return;
                    }

                    // Set before building the request, which takes the whole userInfo; the code is
                    // carried on the request itself.
                    userInfo.phoneNumber = newPhoneNumber;
                    if ("teacher".equals(userInfo.userType)) {
                        UpdateTeacherInfoRequest infoRequest = new UpdateTeacherInfoRequest(this, userInfo);
                        infoRequest.setUpdateType(1);
                        infoRequest.setVerifyCode(verifyCode);
                        sendRequest(infoRequest);
                    } else {
                        UpdateUserInfoRequest infoRequest = new UpdateUserInfoRequest(this, userInfo);
                        infoRequest.setVerifyCode(verifyCode);
                        infoRequest.setUpdateType(1);
                        sendRequest(infoRequest);
                    }
                    showLoading();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_user_info);

        backButton = (TextView) findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);
        backButton.setVisibility(View.VISIBLE);

        titleView = (TextView) findViewById(R.id.txt_title);
        titleView.setVisibility(View.VISIBLE);


        // The save button is wired in every mode but acts only in the name, gender and password
        // modes.
        commitButton = (TextView) findViewById(R.id.btn_common);
        commitButton.setOnClickListener(this);
        commitButton.setText("保存");
        commitButton.setVisibility(View.VISIBLE);

        editContainer = (LinearLayout) findViewById(R.id.ll_edit_container);
        editContainer.setOnClickListener(this);

        realNameLayout = (LinearLayout) findViewById(R.id.ll_edit_real_name);
        genderLayout = (LinearLayout) findViewById(R.id.ll_edit_gender);
        phoneLayout = (LinearLayout) findViewById(R.id.ll_edit_phone_number);
		passwordLayout = (LinearLayout) findViewById(R.id.ll_set_new_password);

        realNameInput = (EditText) findViewById(R.id.et_edit_real_name);
        tipsView = (TextView) findViewById(R.id.tv_edit_tips);

        // The edit handlers later write new values straight into this object before sending.
        userInfo = this.getCurrentUser();
        Intent intent = getIntent();
        // A missing or unknown editType matches no branch below, so no mode-specific view is
        // looked up or made visible here.
        editType = intent.getStringExtra("editType");
        String title = intent.getStringExtra("title");
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        if ("modifyRealName".equals(editType)) {
            // Tips are applied only in name mode; otherwise tipsView keeps its layout text.
            String tips = intent.getStringExtra("tips");
            if (!TextUtils.isEmpty(tips)) {
                tipsView.setText(tips);
            }
            realNameLayout.setVisibility(View.VISIBLE);
        } else if ("modifyGender".equals(editType)) {
            genderLayout.setVisibility(View.VISIBLE);
            manButton = (TextView) findViewById(R.id.tv_edit_gender_man);
            manButton.setOnClickListener(this);
            womanButton = (TextView) findViewById(R.id.tv_edit_gender_woman);
            womanButton.setOnClickListener(this);
        } else if ("bindNewPhoneNumber".equals(editType)) {
            phoneLayout.setVisibility(View.VISIBLE);
            newPhoneInput = (EditText) findViewById(R.id.et_new_phone_number);
            verifyCodeInput = (EditText) findViewById(R.id.et_input_verify_code);
            getCodeButton = (TextView) findViewById(R.id.tv_get_verify_code);
            getCodeButton.setOnClickListener(this);
            submitPhoneButton = (TextView) findViewById(R.id.tv_submit_modify_phone_number);
            submitPhoneButton.setOnClickListener(this);
        } else if ("modifyPassword".equals(editType)) {
            passwordLayout.setVisibility(View.VISIBLE);
            oldPasswordInput = (EditText) findViewById(R.id.et_old_password);
            newPasswordInput = (EditText) findViewById(R.id.et_new_password);
        }
    }

    /**
     * Shared by the name and gender saves; the caller must already have written the new value into
     * userInfo.
     */
    private void submitChange() {
        if ("teacher".equals(userInfo.userType)) {
            UpdateTeacherInfoRequest infoRequest = new UpdateTeacherInfoRequest(this, userInfo);
            infoRequest.setUpdateType(0);
            sendRequest(infoRequest);
        } else {
            UpdateUserInfoRequest infoRequest = new UpdateUserInfoRequest(this, userInfo);
            infoRequest.setUpdateType(0);
            sendRequest(infoRequest);
        }
        showLoading();
    }

    @Override
    protected void onDestroy() {
        // Removes any pending tick so the runnable stops reposting itself and touching the button
        // once the screen is destroyed.
        uiHandler.removeCallbacks(countdownTask);
        super.onDestroy();
    }

    /**
     * Makes a fresh dialog on each call and replaces the reference; the callers' isShowing guard
     * stops a second one while the first is visible.
     */
    private void showLoading() {
        progressDialog = DialogUtils.createLoadingDialog(this);
        progressDialog.show();
    }

    /**
     * Nulling the reference after dismissing lets the next save past the guard in onClick; with no
     * dialog showing, this does nothing.
     */
    public final void dismissLoading() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
}
