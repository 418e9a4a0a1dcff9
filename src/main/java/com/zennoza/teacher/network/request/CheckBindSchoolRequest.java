/*
 * Posts a check_bind_school query with a user id, an arrange id and a flag string from the caller.
 * It tells listeners only whether the server answered with flag 0; nothing from the reply is kept.
 */
package com.zennoza.teacher.network.request;

import android.content.Context;
import android.text.TextUtils;

import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.ProtocolAddressManager;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.net.NetworkUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class CheckBindSchoolRequest extends ProtocolRequest {

	private Context context;

	/**
	 * 老师id
	 */
	private String userId;

	private String arrangeId;

	/**
	 * Sent as-is as the "flag" form value.
	 */
	private String flag;

	public CheckBindSchoolRequest(Context context, String userId,
			String arrangeId, String flag) {
		super(ProtocolAddressManager.instance().getProtocolAddress(""));
		this.context = context;
		this.userId = userId;
		this.arrangeId = arrangeId;
		this.flag = flag;
	}

	@Override
	public final void run() {
		super.run();
		try {
			Map<String, String> params = new HashMap<String, String>();
			params.put("dataType", "check_bind_school");
			params.put("userId", userId);
			params.put("arrangeId", arrangeId);
			params.put("flag", flag);
			AppLogger.debug("--ReqCheckBindSchool-----map =" + params);

			String result = NetworkUtils.httpPost(this, params);

			AppLogger.debug("--ReqCheckBindSchool-----result=" + result);

			if (!TextUtils.isEmpty(result)) {
				JSONObject json = new JSONObject(result);
				// This local int hides the field of the same name, so from here on flag means the
				// reply's value. A missing flag gives -1, and a non-numeric one gives 0 from
				// optInt.
				int flag = json.isNull("flag") ? -1 : json.optInt("flag");
				if (flag == 0) {
					AppLogger
							.debug("--ReqCheckBindSchool-----notifyListener  EVENT_CHECK_BIND_SCHOOL_SUCCESS=");
					super.notifyListeners(Event.EVENT_CHECK_BIND_SCHOOL_SUCCESS, this);
				} else {
					super.notifyListeners(Event.EVENT_CHECK_BIND_SCHOOL_FAILED, this);
				}
			} else {
				super.notifyListeners(Event.EVENT_CHECK_BIND_SCHOOL_FAILED, this);
			}
		} catch (Exception e) {
			// Any exception reports EVENT_CHECK_BIND_SCHOOL_FAILED and is not logged.
			super.notifyListeners(Event.EVENT_CHECK_BIND_SCHOOL_FAILED, this);
		}

	}
}
