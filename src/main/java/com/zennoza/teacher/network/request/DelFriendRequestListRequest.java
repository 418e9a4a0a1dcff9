/*
 * Posts one id to the friend-request deletion address and reports the outcome to listeners as a
 * success or failure event. run calls super.run first, builds a one-field form, sends it with
 * NetworkUtils.httpPost and reads the reply's flag. An empty reply, a flag other than 0 or any
 * exception all end in the failure event.
 */
package com.zennoza.teacher.network.request;

import android.text.TextUtils;

import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.ProtocolAddressManager;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.net.NetworkUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class DelFriendRequestListRequest extends ProtocolRequest {
	private int requestId;

	public DelFriendRequestListRequest(final int requestId) {
		super(ProtocolAddressManager.GET_DEL_FRIEND_REQ_LIST);
		this.requestId = requestId;
	}

	@Override
	public final void run() {
		super.run();
		try {
			final Map<String, String> map = new HashMap<String, String>();
			map.put("id", String.valueOf(requestId));
			AppLogger.debug("--ReqDelFriendRequstList----------map:" + map);
			final String result = NetworkUtils.httpPost(this, map);
			AppLogger.debug("--ReqDelFriendRequstList----------result:" + result);
			if (!TextUtils.isEmpty(result)) {
				JSONObject json = new JSONObject(result);
				// An absent or JSON-null flag counts as 1, so only an explicit 0 reports success.
				int flag = json.isNull("flag") ? 1 : json.optInt("flag");
				if (flag == 0) {
					notifyListeners(Event.EVENT_DEL_FRIEND_VERIFY_LIST_SUCCESS, this);
				} else {
					notifyListeners(Event.EVENT_DEL_FRIEND_VERIFY_LIST_FAIL, this);
				}
			} else {
				notifyListeners(Event.EVENT_DEL_FRIEND_VERIFY_LIST_FAIL, this);
			}
		} catch (Exception e) {
			e.printStackTrace();
			notifyListeners(Event.EVENT_DEL_FRIEND_VERIFY_LIST_FAIL, this);
		}
	}
}
