/*
 * Asks the server for a verification code for a phone number and reports the outcome to listeners.
 * All fields are wrapped as JSON text in a single params form field. setVerifyCode must be called
 * before run to choose the mode. After success, the same field holds the server's result, read
 * through getVerifyCode.
 */
package com.zennoza.teacher.network.request;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.BasePreference;
import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.ProtocolAddressManager;
import com.zennoza.teacher.net.NetworkUtils;

import java.util.HashMap;

import org.json.JSONObject;

public class VerifyCodeRequest extends ProtocolRequest {

	private Context context;
	String phoneNumber;
	private String verifyCode;

	public final String getVerifyCode() {
		return verifyCode;
	}

	public final void setVerifyCode(String verifyCode) {
		this.verifyCode = verifyCode;
	}

	private BasePreference preference = BasePreference.getInstance();

	public VerifyCodeRequest(Context context, String phoneNumber) {
		// The address comes from getOriginalProtocolAddress, keyed by this class's toString.
		super(ProtocolAddressManager.instance().getOriginalProtocolAddress(VerifyCodeRequest.class.toString()));
		this.context = context;
		this.phoneNumber = phoneNumber;
	}

	@Override
	public void run() {
		try {
			HashMap<String, String> hashMap = new HashMap<String, String>();

			JSONObject json = new JSONObject();
			json.put("dataType", "getVerifyCode");
			json.put("phoneNumber", phoneNumber); // 电话号码
			// 设置验证码是语音验证还是文字验证
			json.put("verifyCodeMode", verifyCode);
			// The app name is read from the string resource, so context must be a usable Context
			// when run executes.
			json.put("appName", context.getString(R.string.app_name));
			hashMap.put("params", json.toString());

			Log.d("info", "--001-----getVerifyCode = " + json.toString());

			// If this returns an empty result, 111 is notified.
			String result = NetworkUtils.httpPost(this, hashMap);
			Log.d("info", "--002----getVerifyCode-result received");

			// 获取验证码
			if (!TextUtils.isEmpty(result)) {
				JSONObject obj = new JSONObject(result);

				// flag is read with getString and compared with "0". A missing flag throws and
				// lands in the catch.
				String flag = obj.getString("flag");
				if (flag.equals("0")) {
					verifyCode = obj.getString("result");
					notifyListeners(Event.EVENT_GET_VERTIFICATION_SUCCESS, this);
				} else {
					notifyListeners(Event.EVENT_GET_VERTIFICATION_FAILD, this);
				}
			} else {
				// Empty responses and exceptions both report EVENT_REQUEST_TIME_OUT, while a
				// non-zero flag reports EVENT_GET_VERTIFICATION_FAILD.
				notifyListeners(Event.EVENT_REQUEST_TIME_OUT, this);
			}
		} catch (Exception e) {
			notifyListeners(Event.EVENT_REQUEST_TIME_OUT, this);
			e.printStackTrace();
		}
	}

}
