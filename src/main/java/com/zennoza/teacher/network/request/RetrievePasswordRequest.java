/*
 * Resets a password by posting the phone number, the new password encrypted with DesUrlEncoder and
 * the verification code. Listeners receive result code 214 when the reply's flag is 0 and 215 for
 * any other flag, an empty reply or an exception; getFailMessage then holds the server's message
 * or the default.
 */
package com.zennoza.teacher.network.request;

import android.text.TextUtils;

import com.zennoza.teacher.common.ProtocolAddressManager;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.net.NetworkUtils;
import com.zennoza.teacher.utils.DesUrlEncoder;

import java.util.HashMap;

import org.json.JSONObject;

public class RetrievePasswordRequest extends ProtocolRequest {
	private String phoneNumber;
	private String password;
	private String verifyCode;
	private String failMessage = "找回密码失败";

	public RetrievePasswordRequest(String phoneNumber, String password) {
		super(ProtocolAddressManager.instance().getProtocolAddress(RetrievePasswordRequest.class.toString()));
		this.password = password;
		this.phoneNumber = phoneNumber;
	}

	public final String getFailMessage() {
		return failMessage;
	}

	/**
	 * Read when run() builds the form, so it must be set before the request executes.
	 */
	public final void setVerifyCode(String verifyCode) {
		this.verifyCode = verifyCode;
	}

	@Override
	public void run() {
		try {
			HashMap<String, String> registerInfo = new HashMap<String, String>();
			registerInfo.put("dataType", "forget_password");
			registerInfo.put("phone_number", phoneNumber);
			// Tells the server that the password value is encrypted.
			registerInfo.put("isEncoded", "1");
			registerInfo.put("password", DesUrlEncoder.encryptParam(password));
			registerInfo.put("verify_code", verifyCode);
			// 日志中不输出密码和验证码
			HashMap<String, String> logInfo = new HashMap<String, String>(registerInfo);
			// Removed only from the copy, so the posted map still carries both values.
			logInfo.remove("password");
			logInfo.remove("verify_code");
			AppLogger.debug("--001----ReqRetrievePassword--" + logInfo.toString());
			String s = NetworkUtils.httpPost(this, registerInfo);
			AppLogger.debug("--002-----ReqRetrievePassword----result = " + s);
			if (!TextUtils.isEmpty(s)) {
				JSONObject jsonObject = new JSONObject(s);
				int resultFlag = -1;
				if (!jsonObject.isNull("flag")) {
					resultFlag = jsonObject.getInt("flag");
				}
				if (resultFlag == 0) {
					notifyListeners(214, this);
				} else {
					// Falls back to the default text when the server's msg is missing or JSON
					// null.
					failMessage = jsonObject.isNull("msg") ? "找回密码失败" : jsonObject.optString("msg");
					notifyListeners(215, this);
				}
			} else {
				notifyListeners(215, this);
			}
		} catch (Exception e) {
			notifyListeners(215, this);
			e.printStackTrace();
		}
	}
}
