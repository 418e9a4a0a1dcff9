/*
 * Posts a class id and the leaving user's id to the quit-consult address and notifies listeners of
 * success or failure. When the flag is non-zero, the server's msg is kept in errorMsg.
 */
package com.zennoza.teacher.network.request;

import android.text.TextUtils;

import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.ProtocolAddressManager;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.net.NetworkUtils;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 退出咨询课堂-int feeClassId; // 课堂ID int consultUserId; // 退出的用户ID
 */
public final class QuitConsultRequest extends ProtocolRequest {

	private int feeClassId, consultUserId;
	private String errorMsg;

	public QuitConsultRequest(int feeClassId, int consultUserId) {
		super(ProtocolAddressManager.QUIT_CONSULT);
		this.feeClassId = feeClassId;
		this.consultUserId = consultUserId;
	}

	public final String getErrorMsg() {
		return errorMsg;
	}

	@Override
	public final void run() {
		// The base ProtocolRequest.run is invoked before this request builds its parameters.
		super.run();
		try {
			HashMap<String, String> hashMap = new HashMap<String, String>();

			hashMap.put("feeClassId", String.valueOf(feeClassId));
			hashMap.put("consultUserId", String.valueOf(consultUserId));

			AppLogger.debug("------ReqQuitConsultClass--map =" + hashMap);
			String result = NetworkUtils.httpPost(this, hashMap);

			AppLogger.debug("------ReqQuitConsultClass--result = " + result);
			if (!TextUtils.isEmpty(result)) {
				JSONObject objResponse = new JSONObject(result);
				// A null or missing flag counts as -1, which is a failure. errorMsg stays null for
				// an empty response or an exception, and becomes an empty string when a failing
				// response has no msg.
				int flag = objResponse.isNull("flag") ? -1 : objResponse.getInt("flag");
				if (flag == 0) {
					AppLogger.debug("------ReqQuitConsultClass--size--isSchool= ");
					notifyListeners(Event.EVENT_QUIT_CONSULT_SUCCESS, this);
				} else {
					errorMsg = objResponse.optString("msg");
					notifyListeners(Event.EVENT_QUIT_CONSULT_FAILED, this);
				}
			} else {
				notifyListeners(Event.EVENT_QUIT_CONSULT_FAILED, this);
			}

		} catch (Exception e) {
			e.printStackTrace();
			notifyListeners(Event.EVENT_QUIT_CONSULT_FAILED, this);
		}
	}

}
