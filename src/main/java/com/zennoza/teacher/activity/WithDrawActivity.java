/*
 * Runs a two-panel withdrawal flow. The user types an amount checked against a balance passed in
 * hundredths, and taps next to request the commission rate. A second panel then confirms the
 * amount, which is sent in whole hundredths. Results reach onRequestFinished under integer tokens
 * and are forwarded as messages to withdrawHandler, with error text left in withdrawNo. Back, from
 * the button or the system key, first returns from the confirm panel to the input panel before
 * leaving.
 */
package com.zennoza.teacher.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.UserInfo;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.net.NetworkUtils;
import com.zennoza.teacher.network.request.ProtocolRequest;
import com.zennoza.teacher.network.request.WithdrawRequest;
import com.zennoza.teacher.utils.CommonUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

/**
 * 提现界面
 */
public class WithDrawActivity extends BaseActivity{

	private TextView backButton;
	private TextView titleView;
	private TextView moneyView;
	EditText moneyInput;
	private UserInfo userInfo;
	/**
	 * Balance in hundredths of the typed amount; 12345 allows withdrawing up to 123.45.
	 */
	private float money;
	View withdrawContainer;
	View actualMoneyContainer;
	TextView commissionProportionView;
	TextView actualMoneyView;
	private Handler withdrawHandler = new WithDrawHandler(this);
	public static void start(Context context, float money) {
		Intent starter = new Intent(context, WithDrawActivity.class);
		starter.putExtra("money", money);
		context.startActivity(starter);
		
	}

	/**
	 * 输入金额扣除手续费后的实际到账金额
	 */
	String getActualMoney(double commissionRate) {
		// Returns the gross input minus input × commissionRate, truncated to two decimals. For
		// example, 100 at 0.006 gives "99.4": "99.40" is parsed back into a double, so the
		// trailing zero is lost.
		double inputMoney = Double.valueOf(moneyInput.getText().toString().trim());
		double commission = new BigDecimal(inputMoney).multiply(new BigDecimal(commissionRate)).doubleValue();
		DecimalFormat df = new DecimalFormat("0.00");
		df.setRoundingMode(RoundingMode.DOWN);
		return String.valueOf(Double.valueOf(df.format(inputMoney - commission)).doubleValue());
	}

	/**
	 * 申请提现成功的提示文字
	 */
	CharSequence getWithdrawSuccessText() {
		String text = getString(R.string.text_apply_withdraw_success);
		SpannableString spannableString = new SpannableString(text);
		// The span covers the text up to and including the first 功; if that character is absent,
		// indexOf gives -1 and the span is empty.
		int end = text.indexOf("功") + 1;
		spannableString.setSpan(new AbsoluteSizeSpan(CommonUtils.scaleValue(32)), 0, end, 34);
		spannableString.setSpan(new ForegroundColorSpan(-1), 0, end, 34);
		return spannableString;
	}

	@Override
	public final void onRequestFinished(int token, ProtocolRequest request) {
		// Only 294 carries data, the commission rate in msg.obj, and it posts nothing unless the
		// request is a WithdrawRequest. 295 and 298 first copy the request's error message into
		// withdrawNo, and 297 only signals. Other tokens are ignored.
		switch (token) {
		case 294: {
			if(request instanceof WithdrawRequest){
				Message msg = Message.obtain();
				msg.obj = ((WithdrawRequest)request).getCommissionRate();
				msg.what = 294;
				withdrawHandler.sendMessage(msg);
			}
			break;
		}
		
		case 295:{
			if(request instanceof WithdrawRequest){
				String errorMsg = ((WithdrawRequest)request).getErrorMsg();
				withdrawNo = errorMsg;
			}
			withdrawHandler.sendEmptyMessage(295);
			break;
		}
			
		case 297:{
			withdrawHandler.sendEmptyMessage(297);
			break;
		}
			
		case 298: {
			if(request instanceof WithdrawRequest){
				String errorMsg = ((WithdrawRequest)request).getErrorMsg();
				withdrawNo = errorMsg;
			}
			withdrawHandler.sendEmptyMessage(298);
			break;
		}
		default:
			break;
		}
	}
	/**
	 * Latest error text from a 295 or 298 result; null until one arrives.
	 */
	String withdrawNo;
	@Override
	public void onBackPressed() {
		if (actualMoneyContainer.getVisibility() == View.VISIBLE) {
			withdrawContainer.setVisibility(View.VISIBLE);
			actualMoneyContainer.setVisibility(View.GONE);
		} else {
			super.onBackPressed();
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.btn_back: {
			if (actualMoneyContainer.getVisibility() == View.VISIBLE) {
				withdrawContainer.setVisibility(View.VISIBLE);
				actualMoneyContainer.setVisibility(View.GONE);
				
			} else {
				finish();
			}
			break;
		}

		case R.id.btn_next: {
			// Checks run in order: empty input, zero balance, amount above balance, then
			// connectivity. The first failure shows a toast and no request is sent.
			String inputMoney = moneyInput.getText().toString().trim();
			if (TextUtils.isEmpty(inputMoney)) {
				showToast("请输入金额");
				return;
			}
			if (money <= 0) {
				showToast("暂无提现金额");
				return;
			}
			AppLogger.debug("---------money / 100 = " + money/100f);
			AppLogger.debug("---------Float.valueOf(inputMoney) = " + Float.valueOf(inputMoney));
			// Compared in display units: with money 12345 the limit is 123.45, so 150 is rejected.
			if(Float.valueOf(inputMoney) > money/100f){
				showToast("不能超过提现余额");
				return;
			}
			if(!NetworkUtils.isNetworkAvailable(this)){
				showToast("网络链接异常");
				return;
			}
			showLoading(true);
			// Single-argument request; onRequestFinished forwards its commission rate under 294.
			sendRequest(new WithdrawRequest(userInfo.schoolId));
			break;
		}
		
		case R.id.btn_confirm:{
			float getMoney = Float.valueOf(moneyInput.getText().toString().trim());
			AppLogger.debug("-----------getMoney = " + getMoney);
			// Converts to whole hundredths: 12.345 formats half-up to "12.35", and Math.round
			// absorbs float error in 12.35 × 100, sending 1235. The local String money shadows the
			// balance field.
			DecimalFormat df = new DecimalFormat("0.00");
			df.setRoundingMode(RoundingMode.HALF_UP); 
			String money = df.format(getMoney);
			int c = Math.round(Float.valueOf(money)*100);
			AppLogger.debug("---------------money = " + c);
			showLoading(true);
			sendRequest(new WithdrawRequest(userInfo.schoolId, userInfo.userId, c));
			break;
		}
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_with_draw_activity);
		// 返回按钮
		backButton = (TextView) findViewById(R.id.btn_back);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		// 标题
		titleView = (TextView) findViewById(R.id.txt_title);
		titleView.setVisibility(View.VISIBLE);
		titleView.setText(R.string.text_withdraw);
		// 提现输入金额layout
		withdrawContainer = findViewById(R.id.ll_withdraw_container);
		// 提现金额
		moneyView = (TextView) findViewById(R.id.tv_widthdraw_money);
		moneyInput = (EditText) findViewById(R.id.et_input_money);
		// 提现按钮
		View nextButton = findViewById(R.id.btn_next);
		nextButton.setOnClickListener(this);
		// 提现实际金额layout
		actualMoneyContainer = findViewById(R.id.ll_actual_money_container);
		// 手续费比例
		commissionProportionView = (TextView) findViewById(R.id.tv_commission_proportion);
		// 实际金额
		actualMoneyView = (TextView) findViewById(R.id.tv_actual_money);
		//完成按钮
		View confirm = findViewById(R.id.btn_confirm);
		confirm.setOnClickListener(this);
		userInfo = getCurrentUser();
		Intent extra = getIntent();
		if (extra != null) {
			// A missing extra yields 0, so the next button later reports there is nothing to
			// withdraw.
			money = extra.getFloatExtra("money", 0);
			String string = String.format(getString(R.string.text_withdraw_money), (money*1.0f/100));
			SpannableString spannableString = new SpannableString(string);
			// Colors from just after the last colon up to, but not including, the final character;
			// with no colon, coloring starts at index 0.
			int i = string.lastIndexOf(":");
			ForegroundColorSpan color = new ForegroundColorSpan(getResources().getColor(R.color.color_ff4c4d));
			spannableString.setSpan(color, i+1, string.length()-1, 256);
			moneyView.setText(spannableString);
		}
	}

}
