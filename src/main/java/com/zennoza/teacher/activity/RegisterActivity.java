/*
 * Registration screen: onCreate wires the form fields and buttons, and onClick validates the input
 * in a fixed order before sending a register request built from the form and from stored
 * preferences. The verification-code button sends a code request and posts a countdown runnable to
 * handler. Server results come back through onRequestFinished, which relays each known event code
 * to handler.
 */
package com.zennoza.teacher.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.UserInfo;
import com.zennoza.teacher.network.request.ProtocolRequest;
import com.zennoza.teacher.network.request.RegisterRequest;
import com.zennoza.teacher.network.request.VerifyCodeRequest;
import com.zennoza.teacher.utils.CommonUtils;
import com.zennoza.teacher.utils.VibratorUtil;

public class RegisterActivity extends BaseActivity {
	Button getCodeButton;
	/**
	 * Seconds left before another code can be requested; zero or below allows a new request.
	 */
	int countdownSeconds = 0;
	private EditText userNameEdit;
	EditText verifyCodeEdit;
	private EditText phoneNumberEdit;
	EditText passwordEdit;
	private Animation shakeAnimation;
	private LinearLayout userNameContainer;
	private LinearLayout phoneContainer;
	private LinearLayout verifyCodeContainer;
	private LinearLayout passwordContainer;
	private RelativeLayout registerContainer;
	private TextView lawView;
	private Button registerButton;
	private TextView loginLink;
	private UserInfo userInfo = new UserInfo();
	// Held while the screen waits: the request's follow-ups keep its result listener only weakly.
	private RegisterRequest registerRequest;
	/**
	 * Receives both the relayed request results and the countdown runnable that is posted to it
	 * when a code is requested.
	 */
	Handler handler = new RegisterLoginHandler(this);

	private Runnable countdownRunnable = new RegisterCountdownRunnable(this);

	@Override
	public final void onRequestFinished(int reqCode, ProtocolRequest req) {
		// Each recognised code is forwarded unchanged as an empty message, so the screen's
		// reactions live in handler; unlisted codes are dropped.
		switch (reqCode) {
		case Event.EVENT_LOGIN_SUCCESS:
			handler.sendEmptyMessage(Event.EVENT_LOGIN_SUCCESS);
			// Login success is the only case that also records state here, marking the user as
			// logged in in the preferences.
			preference.setHasLogin(true);
			break;
		case Event.EVENT_LOGIN_FAIL:
			handler.sendEmptyMessage(Event.EVENT_LOGIN_FAIL);
			break;
		case Event.EVENT_REGISTER_SUCCESS:
			handler.sendEmptyMessage(Event.EVENT_REGISTER_SUCCESS);
			break;
		case Event.EVENT_REGISTER_FAIL:
			handler.sendEmptyMessage(Event.EVENT_REGISTER_FAIL);
			break;
		case Event.EVENT_REGISTER_USER_EXIST:
			handler.sendEmptyMessage(Event.EVENT_REGISTER_USER_EXIST);
			break;
		case Event.EVENT_LOGIN_TIME_OUT:
			handler.sendEmptyMessage(Event.EVENT_LOGIN_TIME_OUT);
			break;
		case Event.EVENT_RIGISTER_VERIFY_CODE_INVALIDATE:
			handler.sendEmptyMessage(Event.EVENT_RIGISTER_VERIFY_CODE_INVALIDATE);
			break;
		case Event.EVENT_RIGISTER_VERIFY_CODE_ERROR:
			handler.sendEmptyMessage(Event.EVENT_RIGISTER_VERIFY_CODE_ERROR);
			break;
		case Event.EVENT_REQUEST_TIME_OUT:
			handler.sendEmptyMessage(Event.EVENT_REQUEST_TIME_OUT);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_layout);

		userNameEdit = (EditText) findViewById(R.id.user_name);
		verifyCodeEdit = (EditText) findViewById(R.id.verification_code);

		lawView = (TextView) findViewById(R.id.register_law_view);
		lawView.setOnClickListener(this);

		phoneNumberEdit = (EditText) findViewById(R.id.phone_number);
		passwordEdit = (EditText) findViewById(R.id.password);

		getCodeButton = (Button) findViewById(R.id.get_verification_code);
		getCodeButton.setOnClickListener(this);

		shakeAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake);

		userNameContainer = (LinearLayout) findViewById(R.id.username_container);
		phoneContainer = (LinearLayout) findViewById(R.id.phonenumber_container);
		verifyCodeContainer = (LinearLayout) findViewById(R.id.verifycode_container);
		passwordContainer = (LinearLayout) findViewById(R.id.password_container);
		registerButton = (Button) findViewById(R.id.register);
		registerButton.setOnClickListener(this);

		loginLink = (TextView) findViewById(R.id.user_login);
		loginLink.setOnClickListener(this);

		registerContainer = (RelativeLayout) findViewById(R.id.register_container);
		registerContainer.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.get_verification_code:
			String phone = phoneNumberEdit.getText().toString();
			// An empty number only shows a toast; a non-empty one must also pass
			// CommonUtils.isPhoneNumber before anything is sent.
			if (TextUtils.isEmpty(phone)) {
				Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
			} else if (CommonUtils.isPhoneNumber(phone)) {
				// Taps while the countdown is above zero are ignored, so no second code request is
				// sent during it.
				if (countdownSeconds <= 0) {
					VerifyCodeRequest verifyCodeRequest = new VerifyCodeRequest(this, phone);
					verifyCodeRequest.setVerifyCode("register");
					sendRequest(verifyCodeRequest);
					// Setting the counter to 60 closes the guard above at once, even before the
					// posted countdown runs.
					countdownSeconds = 60;
					handler.post(countdownRunnable);
				}
			} else {
				Toast.makeText(this, getResources().getString(R.string.phonenumber_error_toast), Toast.LENGTH_SHORT)
						.show();
			}
			break;

		case R.id.register:
			// Fields are checked in the order user name, phone, code, password, and the first
			// failure returns, so one field is flagged per tap. The character rule runs before the
			// length rule: "a!" gets the bad-name message, while "ab" passes the characters and
			// fails the three-character minimum. Allowed characters are ASCII letters, digits,
			// underscore and the CJK range u4e00 to u9fa5.
			String userName = userNameEdit.getText().toString();

			if (TextUtils.isEmpty(userName)) {
				userNameContainer.startAnimation(shakeAnimation);
				VibratorUtil.vibrate(getApplicationContext());
				return;
			} else {
				// 用户名只允许字母、数字、下划线和汉字
				if (!userName.matches("[A-Za-z0-9_\\u4e00-\\u9fa5]+")) {
					Toast.makeText(this, "不规则的用户名！", Toast.LENGTH_SHORT).show();
					userNameContainer.startAnimation(shakeAnimation);
					VibratorUtil.vibrate(getApplicationContext());
					return;
				}

				// 用户名过短
				if (userName.length() < 3) {
					Toast.makeText(this, "用户名不能少于3位！", Toast.LENGTH_SHORT).show();
					userNameContainer.startAnimation(shakeAnimation);
					VibratorUtil.vibrate(getApplicationContext());
					return;
				}
			}

			// Unlike the code button, an empty phone here shakes and vibrates without a toast,
			// while a malformed one does both and also shows the toast.
			String phoneNumber = phoneNumberEdit.getText().toString();
			if (TextUtils.isEmpty(phoneNumber)) {
				phoneContainer.startAnimation(shakeAnimation);
				VibratorUtil.vibrate(getApplicationContext());
				return;
			} else {
				if (!CommonUtils.isPhoneNumber(phoneNumber)) {
					phoneContainer.startAnimation(shakeAnimation);
					VibratorUtil.vibrate(getApplicationContext());
					Toast.makeText(this, getResources().getString(R.string.phonenumber_error_toast), Toast.LENGTH_SHORT)
							.show();
					return;
				}
			}

			// Only emptiness is checked here; the code itself travels with the register request.
			String verifyCode = verifyCodeEdit.getText().toString();
			if (TextUtils.isEmpty(verifyCode)) {
				verifyCodeContainer.startAnimation(shakeAnimation);
				VibratorUtil.vibrate(getApplicationContext());
				return;
			}

			String psd = passwordEdit.getText().toString();
			if (TextUtils.isEmpty(psd)) {
				passwordContainer.startAnimation(shakeAnimation);
				VibratorUtil.vibrate(getApplicationContext());
				return;
			} else {
				// Password rules show a toast without shaking. Length is tested before the pattern
				// so each bound gets its own message: a 5-character password reports too simple, a
				// 17-character one too long.
				if (psd.length() > 16) {
					Toast.makeText(this, "密码太长！", Toast.LENGTH_SHORT).show();
					return;
				}

				if (psd.length() < 6) {
					Toast.makeText(this, "密码太简单！", Toast.LENGTH_SHORT).show();
					return;
				}

				// By this point the length is already 6 to 16, so the pattern in practice rejects
				// characters outside letters, digits and the symbols in its class, which also
				// contains a space.
				if (!psd.matches("^[a-zA-Z0-9! @ # $ % ?_+^_=-]{6,16}$")) {
					Toast.makeText(this, "密码包含非法字符！", Toast.LENGTH_SHORT).show();
					return;
				}
			}

			userInfo.userName = userName;
			userInfo.password = psd;
			userInfo.phoneNumber = phoneNumber;
			// The stage is copied only when the preference holds a non-empty value, otherwise
			// userInfo keeps whatever stage it had; interest subjects are copied as they are, even
			// when empty.
			if (!TextUtils.isEmpty(preference.getTeacherStage())) {
				userInfo.stage = preference.getTeacherStage();
			}

			userInfo.interestSubjects = preference.getTeacherInterestSubjects();
			RegisterRequest req = registerRequest = new RegisterRequest(this, userInfo, 1);
			req.setVerifyCode(verifyCode);
			// Only the verification code is added beyond the user info; the outcome arrives later
			// through onRequestFinished.
			sendRequest(req);
			break;

		case R.id.user_login:
			startActivity(new Intent(RegisterActivity.this, LoginActivity.class));
			// Finishing removes the registration screen, so going back from the login screen does
			// not return to it.
			finish();
			break;
		case R.id.register_container:
			// Tapping the background hides the keyboard, but only while the window's soft input
			// mode is unspecified.
			if (getWindow().getAttributes().softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED) {
				// 隐藏软键盘
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			}
			break;
		default:
			break;
		}
	}
}
