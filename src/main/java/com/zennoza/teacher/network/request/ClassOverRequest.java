/*
 * Marks a class as over by posting its id with dataType class_over. Only a reply with flag 0
 * reports EVENT_CLASS_OVER_SUCCESS; every other outcome reports EVENT_CLASS_OVER_FAILD.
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

public class ClassOverRequest extends ProtocolRequest {

	public ClassOverRequest(int classId) {
		super(ProtocolAddressManager.instance().getProtocolAddress(
				ClassOverRequest.class.toString()));
		this.classId = classId;
	}

	private int classId;

	@Override
	public void run() {

		try {
			Map<String, String> map = new HashMap<String, String>();
			map.put("dataType", "class_over");
			// The key is class_id. The int is sent as a decimal string, so 15 becomes "15".
			map.put("class_id", String.valueOf(classId));
			AppLogger.debug("--001----map.toString()--" + map.toString());

			String responseData = NetworkUtils.httpPost(this, map);

			AppLogger.debug("--002-----ReqClassOver----result = "
					+ responseData);
			if (!TextUtils.isEmpty(responseData)) {
				JSONObject responseObjJSon = new JSONObject(responseData);
				// getInt throws when flag is not a number, so such a reply reaches the catch and
				// reports failure.
				int flag = responseObjJSon.isNull("flag") ? -1
						: responseObjJSon.getInt("flag");

				if (flag == 0) {
					super.notifyListeners(Event.EVENT_CLASS_OVER_SUCCESS, this);
				} else {
					super.notifyListeners(Event.EVENT_CLASS_OVER_FAILD, this);
				}
			} else {
				super.notifyListeners(Event.EVENT_CLASS_OVER_FAILD, this);

			}
		} catch (Exception e) {
			// Listeners are notified before the stack trace is printed.
			super.notifyListeners(Event.EVENT_CLASS_OVER_FAILD, this);
			e.printStackTrace();

		}
	}
}
