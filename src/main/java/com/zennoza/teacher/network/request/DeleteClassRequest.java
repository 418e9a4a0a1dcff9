/*
 * Posts a class id and a user id to the class-deletion address and reports the reply as a success
 * or failure event. ProtocolAddressManager resolves that address from this class's name. run sends
 * three form fields, with dataType fixed to delete_class, and treats only a numeric flag of 0 as
 * success.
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

public class DeleteClassRequest extends ProtocolRequest {
	// 请求服务接口，删除班级

	private int classId = -1;
	private int userId;

	/**
	 * Both ids are stored as given and sent as decimal strings; no range check is made here.
	 */
	public DeleteClassRequest(int classId, int userId) {
		super(
				ProtocolAddressManager.instance()
						.getProtocolAddress(DeleteClassRequest.class.toString()));
		this.classId = classId;
		this.userId = userId;
	}

	@Override
	public void run() {
		try {
			Map<String, String> map = new HashMap<String, String>();
			map.put("dataType", "delete_class");
			map.put("userId", String.valueOf(this.userId));
			map.put("classId", String.valueOf(this.classId));

			AppLogger.debug("--001-----delete--- = " + map.toString());
			String result = NetworkUtils.httpPost(this, map);
			AppLogger.debug("--002-----delete----result = " + result);

			if (!TextUtils.isEmpty(result)) {
				JSONObject j = new JSONObject(result);
				// An absent flag becomes -1, and a non-numeric one makes getInt throw, so both end
				// as failure.
				int flag = j.isNull("flag") ? -1 : j.getInt("flag");
				if (flag == 0) {
					// 删除成功
					notifyListeners(Event.EVENT_DEL_CLASS_INFO_SUCCESS, this);
				} else {
					notifyListeners(Event.EVENT_DEL_CLASS_INFO_FAILD, this);
				}
			} else {
				notifyListeners(Event.EVENT_DEL_CLASS_INFO_FAILD, this);
			}
		} catch (Exception e) {
			notifyListeners(Event.EVENT_DEL_CLASS_INFO_FAILD, this);
			e.printStackTrace();
		}
	}
}
