/*
 * Posts a head master id and an admin id to the education-management deletion address and reports
 * the outcome to listeners. The address comes from getEduManageProtocolAddress, keyed by this
 * class's name. run sends dataType del_edu_admin with the two ids as decimal strings, and fires
 * the success event only for flag 0.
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

// 请求服务器接口,删除管理员
public class DeleteEduAdminRequest extends ProtocolRequest {

	private int headMasterId;
	private int eduAdminId;

	public DeleteEduAdminRequest(int headMasterId, int eduAdminId) {
		super(
				ProtocolAddressManager
						.instance()
						.getEduManageProtocolAddress(DeleteEduAdminRequest.class.toString()));
		this.headMasterId = headMasterId;
		this.eduAdminId = eduAdminId;

	}

	@Override
	public void run() {
		try {
			Map<String, String> map = new HashMap<String, String>();
			map.put("dataType", "del_edu_admin");
			map.put("head_master_id", String.valueOf(this.headMasterId));
			map.put("edu_admin_id", String.valueOf(this.eduAdminId));

			AppLogger.debug("--001-----deleteAdmin--- = " + map.toString());
			String result = NetworkUtils.httpPost(this, map);
			AppLogger.debug("--002-----deleteAdmin----result = " + result);

			if (!TextUtils.isEmpty(result)) {
				JSONObject j = new JSONObject(result);
				// A missing flag maps to -1; an empty reply, a non-zero flag or a parse error all
				// send the failure event.
				int flag = j.isNull("flag") ? -1 : j.getInt("flag");
				if (flag == 0) {
					// 删除成功
					notifyListeners(Event.EVENT_DEL_ADMIN_SUCCESS, this);
				} else {
					notifyListeners(Event.EVENT_DEL_ADMIN_FAILD, this);
				}
			} else {
				notifyListeners(Event.EVENT_DEL_ADMIN_FAILD, this);
			}
		} catch (Exception e) {
			notifyListeners(Event.EVENT_DEL_ADMIN_FAILD, this);
			e.printStackTrace();
		}
	}
}
