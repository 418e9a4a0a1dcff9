/*
 * Sends an order id to the enter-school address with an HTTP GET rather than a POST, adding a
 * fixed tagged=true parameter. It reports one success or failure event from the reply's flag.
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

public final class EnterSchoolRequest extends ProtocolRequest {
	/**
	 * Package-private, so classes in this package can read or change the order id before run.
	 */
	int orderId;

	public EnterSchoolRequest(final int orderId) {
		super(ProtocolAddressManager.GET_ENTER_SCHOOL_URL);
		this.orderId = orderId;
	}

	@Override
	public final void run() {
		// The map is built outside the try because these puts cannot fail; only the request and
		// the parsing are guarded.
		final Map<String, String> map = new HashMap<String, String>();
		map.put("orderId", String.valueOf(orderId));
		map.put("tagged", "true");
		AppLogger.debug("-----ReqEnterSchool---------map = " + map.toString());
		try {
			final String result = NetworkUtils.httpGet(this, map);
			AppLogger.debug("-----ReqEnterSchool---------result = " + result);
			if (!TextUtils.isEmpty(result)) {
				JSONObject json = new JSONObject(result);
				int flag = json.isNull("flag") ? -1 : json.getInt("flag");
				if (flag == 0) {
					notifyListeners(Event.EVENT_ENTER_SCHOOL_SUCCESS, this);
				} else {
					notifyListeners(Event.EVENT_ENTER_SCHOOL_FAIL, this);
				}
			} else {
				notifyListeners(Event.EVENT_ENTER_SCHOOL_FAIL, this);
			}
		} catch (Exception e) {
			notifyListeners(Event.EVENT_ENTER_SCHOOL_FAIL, this);
			e.printStackTrace();
		}
	}
}
