/*
 * Handles two withdrawal calls, chosen by constructor: reading a school's commission rate (type 1)
 * and applying to withdraw an amount (type 2). Each constructor fixes the address, requestType and
 * default error text. run posts the map and fires a type-specific success or failure event.
 * getCommissionRate and getErrorMsg expose the results.
 */
package com.zennoza.teacher.network.request;

import android.text.TextUtils;

import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.ProtocolAddressManager;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.net.NetworkUtils;

import java.util.HashMap;

import org.json.JSONObject;

public final class WithdrawRequest extends ProtocolRequest {

	private int requestType;
	private int schoolId;
	private int userId;
	private int amount;
	private double commissionRate;
	private String errorMsg;

	public final double getCommissionRate() {
		return commissionRate;
	}

	public WithdrawRequest(int schoolId) {
		super(ProtocolAddressManager.GET_COMMISSION_PROPORTION);
		this.schoolId = schoolId;
		this.requestType = 1;
		this.errorMsg = "获取佣金比例失败";
	}

	public WithdrawRequest(int schoolId, int userId, int amount) {
		super(ProtocolAddressManager.APPLY_WITHDRAW);
		this.schoolId = schoolId;
		this.userId = userId;
		this.amount = amount;
		this.requestType = 2;
		this.errorMsg = "申请失败";
	}

	/**
	 * Only the constructors set requestType, and they set 1 or 2, so one of the two failure events
	 * always fires.
	 */
	private void dispatchFailure() {
		switch (requestType) {
		case 1:
			notifyListeners(Event.EVENT_GET_COMMISSION_PROPORTION_FAIL, this);
			break;
		case 2:
			notifyListeners(Event.EVENT_APPLY_WITHDRAW_FAIL, this);
			break;
		}
	}

	public final String getErrorMsg() {
		return errorMsg;
	}

	@Override
	public final void run() {

		HashMap<String, String> hashMap = new HashMap<String, String>();

		// schoolId is sent for both types; userId and amount are added only for a withdrawal
		// application.
		hashMap.put("schoolId", String.valueOf(schoolId));
		switch (requestType) {
		case 2:
			hashMap.put("userId", String.valueOf(userId));
			hashMap.put("amount", String.valueOf(amount));
			break;
		}

		AppLogger.debug("--001----ReqGetWithdrawInfo--" + hashMap.toString());
		try {
			String result = NetworkUtils.httpPost(this, hashMap);
			AppLogger.debug("--002-----ReqGetWithdrawInfo----result = " + result);
			if (!TextUtils.isEmpty(result)) {
				JSONObject objResponse = new JSONObject(result);
				int flag = objResponse.isNull("flag") ? -1 : objResponse.getInt("flag");
				if (flag == 0) {
					switch (requestType) {
					case 1:
						// optDouble returns NaN when data is missing or not numeric. Data of 0.1
						// yields a rate of 0.1.
						commissionRate = objResponse.optDouble("data");

						notifyListeners(Event.EVENT_GET_COMMISSION_PROPORTION_SUCCESS, this);
						break;
					case 2:
						notifyListeners(Event.EVENT_APPLY_WITHDRAW_SUCCESS, this);
						break;
					}

				} else {
					// A non-null server msg replaces the default text; otherwise the default
					// stays, so getErrorMsg never returns null.
					errorMsg = objResponse.isNull("msg") ? errorMsg : objResponse.optString("msg");
					dispatchFailure();
				}
			} else {
				dispatchFailure();
			}
		} catch (Exception e) {
			dispatchFailure();
			e.printStackTrace();
		}
	}
}
