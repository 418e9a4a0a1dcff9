/*
 * Signs a user in with phone and password, first against the school server through LoginRequest
 * and then into the IM service through NIMClient, using the account and token kept in preference.
 * onClick checks the inputs and the network, starts a spinning loading icon and sends the request.
 * onRequestFinished turns each result event into an IM login on the UI thread, a message for
 * LoginHandler, or a failure. retryLogin asks for a fresh IM token, and a token that arrives
 * starts the IM login again with retry set. The static helpers take the activity as an argument;
 * they hide the loading view and choose the next screen, or cancel the animation and report the
 * failure.
 */
package com.zennoza.teacher.activity;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.UserInfo;
import com.zennoza.teacher.net.NetworkUtils;
import com.zennoza.teacher.network.request.ImTokenRequest;
import com.zennoza.teacher.network.request.LoginRequest;
import com.zennoza.teacher.network.request.ProtocolRequest;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;

/**
 * 登录界面：手机号和密码登录学校服务器，成功后再登录云信。
 * The school login counts as the first callback, the IM login as the second; LoginHandler gets
 * 101 once both have succeeded.
 */
public class LoginActivity extends BaseActivity {

	private EditText phoneInput;
	private EditText passwordInput;
	View loadingView;
	ObjectAnimator loadAnimator;
	String errorMessage;
	/**
	 * Reset to 0 on each login tap, so a new attempt does not count callbacks left from an earlier
	 * one.
	 */
	int callbackCount;
	UserInfo userInfo;
	Handler loginHandler = new LoginHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		phoneInput = (EditText) findViewById(R.id.et_phone_number);
		passwordInput = (EditText) findViewById(R.id.et_password);
		loadingView = findViewById(R.id.rl_login_loading);
		findViewById(R.id.btn_login).setOnClickListener(this);
		findViewById(R.id.tv_register).setOnClickListener(this);
		findViewById(R.id.tv_forget_password).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_login:
			String phone = phoneInput.getText().toString().trim();
			// The password is trimmed too, so leading and trailing spaces never reach the server.
			String password = passwordInput.getText().toString().trim();
			if (TextUtils.isEmpty(phone)) {
				showToast("请输入手机号");
				return;
			}
			if (TextUtils.isEmpty(password)) {
				showToast("请输入密码");
				return;
			}
			// The network is checked before the loading view appears, so an offline tap only shows
			// the toast.
			if (!NetworkUtils.isNetworkAvailable(this)) {
				showToast(getString(R.string.no_network));
				return;
			}
			callbackCount = 0;
			loadingView.setVisibility(View.VISIBLE);
			// One turn every 1000 ms, repeated without end; onLoginFailed cancels it.
			loadAnimator = ObjectAnimator.ofFloat(findViewById(R.id.iv_login_loading), "rotation", 0f, 360f);
			loadAnimator.setRepeatCount(ValueAnimator.INFINITE);
			loadAnimator.setDuration(1000);
			loadAnimator.start();
			sendRequest(new LoginRequest(this, phone, password));
			break;
		case R.id.tv_register:
			startActivity(new Intent(this, RegisterNewActivity.class));
			break;
		case R.id.tv_forget_password:
			startActivity(new Intent(this, RetrievePasswordActivity.class));
			break;
		default:
			break;
		}
	}

	@Override
	public final void onRequestFinished(int what, ProtocolRequest request) {
		switch (what) {
		case Event.EVENT_LOGIN_SUCCESS:
			// LoginRequest has stored the user and the IM account and token.
			userInfo = ((LoginRequest) request).getUserInfo();
			preference.setHasLogin(true);
			callbackCount++;
			// The IM login is posted with runOnUiThread, while the fail and time-out cases go
			// through loginHandler instead.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					loginNim(false);
				}
			});
			break;
		case Event.EVENT_LOGIN_FAIL:
			// errorMessage is stored before the message is sent, so the handler can read it when
			// the message is handled.
			errorMessage = ((LoginRequest) request).getLoginFailMessage();
			loginHandler.sendEmptyMessage(Event.EVENT_LOGIN_FAIL);
			break;
		case Event.EVENT_LOGIN_TIME_OUT:
			loginHandler.sendEmptyMessage(Event.EVENT_LOGIN_TIME_OUT);
			break;
		case Event.EVENT_GET_IM_TOKEN_INFO_SUCCESS:
			// A renewed IM token: the second and last IM attempt.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					loginNim(true);
				}
			});
			break;
		case Event.EVENT_GET_IM_TOKEN_INFO_FAIL:
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					onLoginFailed(LoginActivity.this);
				}
			});
			break;
		default:
			break;
		}
	}

	private void loginNim(boolean retry) {
		LoginInfo info = new LoginInfo(preference.getImAccount(), preference.getImToken());
		// retry tells the callback whether this is the first attempt or the one after a renewed
		// token.
		NIMClient.getService(AuthService.class).login(info).setCallback(new LoginRequestCallback(this, retry));
	}

	/**
	 * Both logins are done: the loading view goes and the user is sent on as the splash screen
	 * would send them (profile first, then the head-master payment check, then the main screen).
	 */
	static void hideLoadingView(LoginActivity activity) {
		activity.loadingView.setVisibility(View.GONE);
		// userInfo is set by the school-login success; hideLoadingView reads it directly.
		UserInfo user = activity.userInfo;
		Class<?> next;
		// For example, a head_master with a realName and paid_flag "false" goes to
		// SelectPayMethodActivity. Any user with an empty realName goes to
		// CompleteUserInfoActivity whatever the pay state.
		if (TextUtils.isEmpty(user.realName)) {
			next = CompleteUserInfoActivity.class;
		} else if ("head_master".equals(user.userType) && !"true".equals(user.paid_flag)) {
			next = SelectPayMethodActivity.class;
		} else {
			next = MainActivity.class;
		}
		activity.startActivity(new Intent(activity, next));
	}

	static void resetLoadAnimator(LoginActivity activity) {
		activity.loadAnimator = null;
	}

	/**
	 * The first IM login failed and its token was cleared: ask the school server for a new one.
	 */
	static void retryLogin(LoginActivity activity) {
		// The new token is asked for the signed-in user's id and type.
		activity.sendRequest(new ImTokenRequest(activity.userInfo.userId, activity.userInfo.userType, 2));
	}

	static void onLoginFailed(LoginActivity activity) {
		// loadAnimator is null once resetLoadAnimator has run, so a repeated failure does not
		// cancel a cleared animator.
		if (activity.loadAnimator != null) {
			activity.loadAnimator.cancel();
			resetLoadAnimator(activity);
		}
		activity.loadingView.setVisibility(View.GONE);
		activity.showToast("登录失败");
	}
}
