/*
 * Shows one withdrawal record received as a serialized WithdrawInfo under the withdraw extra.
 * Order number, amount, status and time are filled once in onCreate. The screen sends no requests
 * and only reacts to its back button.
 */
package com.zennoza.teacher.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.WithdrawInfo;
import com.zennoza.teacher.network.request.ProtocolRequest;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class WithdrawDetailActivity extends BaseActivity {

	private TextView backButton;
	private TextView titleView;
	private TextView orderNumberView;
	private TextView orderPriceView;
	private TextView orderStatusView;
	private TextView orderTimeView;

	public static void start(Context context, WithdrawInfo info) {
		Intent starter = new Intent(context, WithdrawDetailActivity.class);
		starter.putExtra("withdraw", info);
		context.startActivity(starter);
	}

	@Override
	public final void onRequestFinished(int token, ProtocolRequest request) {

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

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_withdraw_detail);
		backButton = (TextView) findViewById(R.id.btn_back);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.txt_title);
		titleView.setVisibility(View.VISIBLE);
		titleView.setText("提现详情");
		orderNumberView = (TextView) findViewById(R.id.tv_order_number);
		orderPriceView = (TextView) findViewById(R.id.tv_order_price);
		orderStatusView = (TextView) findViewById(R.id.tv_order_status);
		orderTimeView = (TextView) findViewById(R.id.tv_order_time);
		Intent extras = getIntent();
		if (extras != null) {
			WithdrawInfo info = (WithdrawInfo) extras.getSerializableExtra("withdraw");
			if (info != null) {
				// （提现的）订单号
				String orderNo = info.getOrderNo();
				orderNumberView.setText(orderNo);
				// 提现金额
				orderPriceView.setText("￥" + (info.getActualAmount() * 1.0f / 100));
				// 提现状态
				String status = info.getStatus();
				// NOT_PAY shows 提现中 and SUCCESS shows 提现成功; any other value, null included, shows
				// 提现失败.
				orderStatusView.setText("NOT_PAY".equals(status) ? "提现中"
						: "SUCCESS".equals(status) ? "提现成功" : "提现失败");
				// 提现时间
				orderTimeView.setText(new SimpleDateFormat("yyyy.MM.dd HH:mm",
						Locale.getDefault()).format(new Date(info
						.getCreateTime())));
			}
		}
	}

}
