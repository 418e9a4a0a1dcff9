package com.zennoza.teacher.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zennoza.teacher.R;
import com.zennoza.teacher.network.request.ProtocolRequest;

/**
 * 确认入学: opened by OrderDetailHandler once the server has marked the order's pupil as enrolled
 * (EnterSchoolRequest, /order/tagged.json); it tells the user so and closes on 完成.
 */
public class EnterSchoolActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_apply_withdraw_success);
		TextView backButton = (TextView) findViewById(R.id.btn_back);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		TextView titleView = (TextView) findViewById(R.id.txt_title);
		titleView.setVisibility(View.VISIBLE);
		titleView.setText(R.string.text_confirm_enter_school);
		((TextView) findViewById(R.id.tv_withdraw_tip)).setText(R.string.text_enter_school_success);
		findViewById(R.id.btn_complete).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
		case R.id.btn_complete:
			finish();
			break;
		}
	}

	@Override
	public final void onRequestFinished(int code, ProtocolRequest request) {
	}
}
