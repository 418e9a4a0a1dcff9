/*
 * Fetches the education administrators under one head master and keeps them as AdminInfo objects
 * for listeners to read. run posts dataType find_all_edu_admins with the head master id. On flag 0
 * it hands the data array to parseAdmins, which appends one AdminInfo per entry to the admins list
 * before the success event fires. getAdmins returns that same list.
 */
package com.zennoza.teacher.network.request;

import com.zennoza.teacher.common.AdminInfo;
import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.ProtocolAddressManager;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.net.NetworkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FindAllEduAdminsRequest extends ProtocolRequest {

	private int headMasterId;
	/**
	 * Created once in the constructor and never cleared, so running the same request twice appends
	 * the admins a second time.
	 */
	private List<AdminInfo> admins;

	public FindAllEduAdminsRequest(int headmasterId) {

		super(
				ProtocolAddressManager
						.instance()
						.getEduManageProtocolAddress(
								FindAllEduAdminsRequest.class.toString()));

		this.headMasterId = headmasterId;
		this.admins = new ArrayList<AdminInfo>();
	}

	/**
	 * A null or empty array adds nothing. Each entry is parsed in its own try, so an entry that is
	 * not a JSON object is skipped while the rest are still added. Missing fields default to -1
	 * for the id and to the empty string otherwise.
	 */
	private void parseAdmins(JSONArray array) {
		if (array != null && array.length() > 0) {
			JSONObject obj = null;
			int length = array.length();
			for (int i = 0; i < length; i++) {
				try {
					obj = array.getJSONObject(i);
					AdminInfo info = new AdminInfo();
					info.adminId = obj.isNull("id") ? -1 : obj.optInt("id");
					info.adminUserName = obj.isNull("username") ? "" : obj
							.optString("username");
					info.adminPhone = obj.isNull("phoneNumber") ? "" : obj
							.optString("phoneNumber");
					info.realName = obj.isNull("realname") ? "" : obj
							.optString("realname");
					info.gender = obj.isNull("gender") ? "" : obj
							.optString("gender");
					info.headerUrlId = obj.isNull("headerPic") ? "" : obj
							.optString("headerPic");
					admins.add(info);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public final List<AdminInfo> getAdmins() {
		return admins;
	}

	@Override
	public void run() {
		try {

			Map<String, String> map = new HashMap<String, String>();
			map.put("dataType", "find_all_edu_admins");
			map.put("head_master_id", String.valueOf(this.headMasterId));
			AppLogger.debug("---001---reqGetAllAdmin= " + map.toString());
			String result = NetworkUtils.httpPost(this, map);
			AppLogger.debug("---002---reqGetAllAdmin---result = " + result);
			// Only null is tested here; an empty string makes the JSONObject constructor throw,
			// which the catch turns into the failure event.
			if (result != null) {
				JSONObject json = new JSONObject(result);
				int f = json.isNull("flag") ? 1 : json.optInt("flag");
				if (f == 0) {
					// optJSONArray returns null when data is absent or not an array, so the
					// success event still fires with an empty list.
					JSONArray array = json.optJSONArray("data");
					parseAdmins(array);
					notifyListeners(Event.EVENT_GET_ADMIN_LIST_SUCCESS, this);
				} else {
					notifyListeners(Event.EVENT_GET_ADMIN_LIST_FAILD, this);
				}
			} else {
				notifyListeners(Event.EVENT_GET_ADMIN_LIST_FAILD, this);
			}
		} catch (Exception e) {
			notifyListeners(Event.EVENT_GET_ADMIN_LIST_FAILD, this);
			e.printStackTrace();
		}
	}
}
