/*
 * Requests an IM account and token for a user and stores them in BasePreference. The constructor
 * picks the endpoint from the type. run posts the user id and user type, parses the reply, and
 * saves the accid and token before announcing success. Any other outcome, including an exception,
 * announces failure.
 */
package com.zennoza.teacher.network.request;

import android.text.TextUtils;

import com.zennoza.teacher.common.BasePreference;
import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.ProtocolAddressManager;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.net.NetworkUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class ImTokenRequest extends ProtocolRequest {

	private int type;
	private String userType;
	private int userId;

	// type 1 fetches a new IM token, type 2 refreshes it.
	public ImTokenRequest(int userId, String userType, int type) {
		super();
		this.type = type;
		// Any type other than 1 or 2 sets no URL here.
		if (type == 1) {
			setUrl(ProtocolAddressManager.GET_TOKEN_ABOUT_IM);
		} else if (type == 2) {
			setUrl(ProtocolAddressManager.UPDATE_TOKEN_ABOUT_IM);
		}
		this.userId = userId;
		this.userType = userType;
	}

	public final int getType() {
		return type;
	}
	
	@Override
    public final void run() {
		super.run();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("userId", String.valueOf(userId));
		map.put("userType", userType);
		try {
			AppLogger.debug("----ReqGetTokenAboutIM-----result=" + map.toString());
			String result = NetworkUtils.httpPost(this, map);
			AppLogger.debug("----ReqGetTokenAboutIM-----result length="
					+ (result == null ? 0 : result.length()));
			if (!TextUtils.isEmpty(result)) {
				JSONObject jsonObject = new JSONObject(result);
				// A missing or null flag counts as 1, so only an explicit flag of 0 reaches the
				// success branch.
				int code = jsonObject.isNull("flag") ? 1 : jsonObject
						.optInt("flag");
				if (code == 0) {
					// getJSONObject throws when data is missing, and the outer catch turns that
					// into the failure event.
					JSONObject object = jsonObject.getJSONObject("data");
					if (object != null) {
						try {
							String mAccount = object.isNull("accid") ? ""
									: object.getString("accid");
							String token = object.isNull("token") ? ""
									: object.getString("token");
							AppLogger
									.debug("----ReqGetTokenAboutIM---parseJson--mAccount="
											+ mAccount);
							// A null accid or token is stored as an empty string rather than
							// skipped.
							BasePreference.getInstance().setImAccount(
									mAccount);
							BasePreference.getInstance().setImToken(
									token);
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
					notifyListeners(Event.EVENT_GET_IM_TOKEN_INFO_SUCCESS, this);
				} else {
					notifyListeners(Event.EVENT_GET_IM_TOKEN_INFO_FAIL, this);
				}
			} else {
				notifyListeners(Event.EVENT_GET_IM_TOKEN_INFO_FAIL, this);
			}
		} catch (Exception e) {
			notifyListeners(Event.EVENT_GET_IM_TOKEN_INFO_FAIL, this);
			e.printStackTrace();
		}
	}
}
