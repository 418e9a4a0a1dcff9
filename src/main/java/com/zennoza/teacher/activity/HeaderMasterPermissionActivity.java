/*
 * A screen with one switch that sets the friends privilege for the current user's school. The
 * switch starts from the value kept in BasePreference, and PermissionSwitchListener reacts to
 * changes. updatePermission shows loading and sends editFriendsPrivilege with userInfo.schoolId,
 * and PermissionObserver receives the result. onCreate needs a signed-in user and otherwise shows
 * a toast and finishes.
 */
package com.zennoza.teacher.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennoza.teacher.R;
import com.zennoza.teacher.api.ApiClient;
import com.zennoza.teacher.common.BasePreference;
import com.zennoza.teacher.common.UserInfo;
import com.zennoza.teacher.network.request.ProtocolRequest;
import com.vallavo.ui.widget.SwitchButton;

import io.reactivex.disposables.Disposable;

// 设置权限
public class HeaderMasterPermissionActivity extends BaseActivity {

	boolean permissionAllowed;

	boolean requestInProgress;

	UserInfo userInfo;

	@BindView(R.id.toolbar_title)
	TextView mToolbarTitle;
	@BindView(R.id.toolbar)
	Toolbar mToolbar;
	@BindView(R.id.switch_button)
	com.vallavo.ui.widget.SwitchButton mSwitchButton;

	public static void start(Context context) {
		context.startActivity(new Intent(context, HeaderMasterPermissionActivity.class));
	}

	// 提交是否允许的权限设置
	static void updatePermission(HeaderMasterPermissionActivity activity, boolean allowed) {
		activity.showLoading(true);
		// Reads activity.userInfo directly, so onCreate must already have set a non-null user.
		ApiClient.getInstance().editFriendsPrivilege(activity.userInfo.schoolId, allowed)
				.subscribe(new PermissionObserver(activity));
	}

	@Override
	public final void onRequestFinished(int action, ProtocolRequest request) {

	}

	@Override
	public void onClick(View v) {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_header_permission);
		ButterKnife.bind(this);

		mToolbar.setNavigationOnClickListener(new PermissionBackListener(this));

		mToolbarTitle.setText("权限管理");
		mSwitchButton.setOnCheckedChangeListener(new PermissionSwitchListener(this));
		// The switch's starting state comes from the locally stored preference, not from the
		// server.
		boolean allow = BasePreference.getInstance().getAllowPermission();
		mSwitchButton.setChecked(allow);
		userInfo = getCurrentUser();
		if (userInfo == null) {
			showToast(getString(R.string.something_wrong));
			finish();
		}
	}

	Disposable disposable;

	@Override
	protected void onDestroy() {
		// Disposed only when it is set and not yet disposed, before the base class tears down.
		if (null != disposable && !disposable.isDisposed()) {
			disposable.dispose();
		}
		super.onDestroy();
	}

}
