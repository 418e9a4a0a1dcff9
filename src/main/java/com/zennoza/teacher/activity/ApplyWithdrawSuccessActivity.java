/*
 * Shows a fixed confirmation screen with a back button, a title and one tip line, and closes on
 * either button. It sends no requests, so its request callback is empty.
 */
package com.zennoza.teacher.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zennoza.teacher.R;
import com.zennoza.teacher.network.request.ProtocolRequest;

/**
 * 申请提现成功界面: shows the tip WithDrawHandler hands over under "tipInfo" (the withdrawal is an
 * application the school's account records; the money is paid out later).
 */
public class ApplyWithdrawSuccessActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_apply_withdraw_success);
		TextView backButton = (TextView) findViewById(R.id.btn_back);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		TextView titleView = (TextView) findViewById(R.id.txt_title);
		titleView.setVisibility(View.VISIBLE);
		titleView.setText(R.string.text_withdraw);
		TextView tipView = (TextView) findViewById(R.id.tv_withdraw_tip);
		// The tip comes from the starting intent. If the extra is missing, getCharSequenceExtra
		// gives null and the tip view shows no text.
		tipView.setText(getIntent().getCharSequenceExtra("tipInfo"));
		findViewById(R.id.btn_complete).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Back and complete both just close the screen. Nothing is returned to the caller.
		case R.id.btn_back:
		case R.id.btn_complete:
			finish();
			break;
		}
	}

	/**
	 * Declared final, so subclasses such as EnterSchoolActivity keep this empty handling.
	 */
	@Override
	public final void onRequestFinished(int token, ProtocolRequest request) {
	}
}
