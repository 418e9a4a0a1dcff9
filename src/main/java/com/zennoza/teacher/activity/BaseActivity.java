/*
 * Common base for the app's screens. It registers each activity with ClientApplication for its
 * lifetime and reports resume and pause to the MobclickAgent analytics. It also offers helpers for
 * sending protocol requests, toggling the keyboard, showing a loading dialog or toast, swapping
 * fragments and reading the current user. Subclasses get clicks through View.OnClickListener and
 * request results through RequestCallback2, because sendRequest sets the activity as listener on
 * every request it executes.
 */
package com.zennoza.teacher.activity;

import android.app.Dialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.zennoza.teacher.common.BaseHandler;
import com.zennoza.teacher.common.BasePreference;
import com.zennoza.teacher.common.UserInfo;
import com.zennoza.teacher.database.DatabaseController;
import com.zennoza.teacher.network.request.ProtocolRequest;
import com.zennoza.teacher.network.request.RequestCallback2;
import com.zennoza.teacher.network.request.RequestExecutor;
import com.zennoza.teacher.utils.DialogUtils;
import com.vallavo.common.fragment.TFragment;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener, RequestCallback2 {

	private ClientApplication clientApp;

	protected BasePreference preference;

	/**
	 * Set to false in onCreate and to true after super.onDestroy. isActivityDestroyed reads it
	 * only below API 17.
	 */
	public boolean destroyed;

	/**
	 * For example, on a device at API 21, isSdkAtLeast(17) is true and isSdkAtLeast(23) is false.
	 */
	protected static boolean isSdkAtLeast(int sdk) {
		return android.os.Build.VERSION.SDK_INT >= sdk;
	}

	/**
	 * Created on first use by showLoading and then reused for the activity's life.
	 */
	public Dialog loadingDialog;

	/**
	 * Holds this activity; focusView posts its delayed runnable here.
	 */
	BaseHandler handler = new BaseHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		preference = BasePreference.getInstance();
		clientApp = ClientApplication.getInstance();
		// When getInstance returns null, the activity is neither added here nor removed in
		// onDestroy.
		if (null != clientApp) {
			clientApp.addActivity(this);
		}
		destroyed = false;
		Context context = this;
		PushAgent.getInstance(context).onAppStart();
	}

	/**
	 * 处理消息
	 */
	public void handleMessage(Message msg) {
	}

	public static DatabaseController getDatabaseHelper() {
		return DatabaseController.getInstance();
	}

	public final TFragment replaceFragment(TFragment fragment) {
		return doReplaceFragment(fragment);
	}

	private TFragment doReplaceFragment(TFragment fragment) {
		FragmentManager fm = getFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		transaction.replace(fragment.getContainerId(), fragment);
		try {
			// commitAllowingStateLoss lets the swap go through even after state was saved, and any
			// exception is swallowed. Callers get the same fragment back whether or not the commit
			// succeeded.
			transaction.commitAllowingStateLoss();
		} catch (Exception ignored) {
		}
		return fragment;
	}

	/**
	 * 焦点到view，并显示软键盘
	 */
	protected void focusView(View view) {
		if (view != null) {
			view.requestFocus();
		}
		// The runnable runs 200 ms later, after requestFocus has had its turn. It is posted even
		// when view is null.
		handler.postDelayed(new BaseActivityFocusRunnable(this, view), 200);
	}

	/**
	 * 发送请求
	 */
	public final void sendRequest(ProtocolRequest request) {
		// Adding the listener before execute makes this activity receive the result through its
		// onRequestFinished.
		request.addListener(this);
		RequestExecutor.getInstance().execute(request);
	}

	/**
	 * 开关软键盘
	 */
	public final void toggleKeyboard(boolean active) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (active) {
			// With no focused view, toggleSoftInput flips the keyboard's state rather than
			// strictly showing it.
			if (getCurrentFocus() == null) {
				imm.toggleSoftInput(InputMethodManager.HIDE_NOT_ALWAYS, 0);
			} else {
				imm.showSoftInput(getCurrentFocus(), 0);
			}
		} else {
			// Hiding needs a window token, so nothing happens when no view has focus.
			if (getCurrentFocus() != null) {
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}

	public final void showLoading(boolean visible) {
		if (null == loadingDialog) {
			loadingDialog = DialogUtils.createLoadingDialog(this);
		}
		if (visible) {
			if (!loadingDialog.isShowing()) {
				loadingDialog.show();
			}
		} else {
			// Dismissing a dialog that is not showing has no effect.
			loadingDialog.dismiss();
		}
	}

	public final void showToast(String info) {
		// The application context lets the toast outlive this activity.
		Toast.makeText(getApplicationContext(), info, Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// Removing the activity before super.onDestroy keeps ClientApplication's record in step
		// with the activities still alive.
		if (null != clientApp) {
			clientApp.removeActivity(this);
		}
		super.onDestroy();
		destroyed = true;
	}

	public final boolean isActivityDestroyed() {
		// From API 17 the platform's own flag answers. Earlier versions use the destroyed field or
		// isFinishing instead.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			return super.isDestroyed();
		}
		return destroyed || super.isFinishing();
	}

    public final UserInfo getCurrentUser() {
        DatabaseController helper = getDatabaseHelper();
        // Each call asks DatabaseController again instead of caching the user;
        // ApproveDetailActivity checks the result for null.
        return helper.getUserInfo(this);
    }
}
