package com.zennoza.teacher.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.zennoza.teacher.R;

/**
 * 确认入学: opened by OrderDetailHandler once the server has marked the order's pupil as enrolled
 * (EnterSchoolRequest, /order/tagged.json); the success screen of a withdrawal with its own title
 * and tip, closing on 完成.
 */
public class EnterSchoolActivity extends ApplyWithdrawSuccessActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((TextView) findViewById(R.id.txt_title)).setText(R.string.text_confirm_enter_school);
		((TextView) findViewById(R.id.tv_withdraw_tip)).setText(R.string.text_enter_school_success);
	}
}
