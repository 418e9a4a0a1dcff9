/*
 * Lets a user without a local account choose between LoginActivity and RegisterNewActivity. This
 * screen does not finish itself, so pressing back from either one returns here.
 */
package com.zennoza.teacher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zennoza.teacher.R;
import com.zennoza.teacher.network.request.ProtocolRequest;

/**
 * 选择登录或注册：没有本地用户时的入口，与引导页最后一页相同。
 */
public class SelectLoginOrRegisterActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.what_new_login_or_register);
		findViewById(R.id.tv_login).setOnClickListener(this);
		findViewById(R.id.tv_register).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_login:
			startActivity(new Intent(this, LoginActivity.class));
			break;
		case R.id.tv_register:
			startActivity(new Intent(this, RegisterNewActivity.class));
			break;
		default:
			break;
		}
	}

	/**
	 * Empty, because this screen sends no request.
	 */
	@Override
	public void onRequestFinished(int what, ProtocolRequest request) {
	}
}
