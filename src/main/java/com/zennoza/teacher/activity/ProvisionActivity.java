/*
 * Shows a fixed agreement screen with a title, a content view and a back button that closes it. It
 * sends no requests, so its request callback has nothing to do.
 */
package com.zennoza.teacher.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zennoza.teacher.R;
import com.zennoza.teacher.network.request.ProtocolRequest;

/**
 * 个人协议
 */
public class ProvisionActivity extends BaseActivity {
	private TextView backButton;// 返回按钮
	private TextView titleView;// 标题
	private TextView contentView;// 协议内容

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_provision);

		backButton = (TextView) findViewById(R.id.btn_back);
		backButton.setOnClickListener(this);
		backButton.setVisibility(View.VISIBLE);
		titleView = (TextView) findViewById(R.id.txt_title);
		titleView.setVisibility(View.VISIBLE);
		titleView.setText(getResources().getString(R.string.law_event_title));
		contentView = (TextView) findViewById(R.id.tv_provision_content);
	}

	/**
	 * Left empty because this screen sends no requests.
	 */
	@Override
	public final void onRequestFinished(int requestCode, ProtocolRequest request) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back: {
			finish();
			break;
		}
		}
	}
}
