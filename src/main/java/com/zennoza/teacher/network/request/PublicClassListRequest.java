/*
 * Fetches public classes by user id when the user type is "teacher" and by school id otherwise,
 * parsing the reply's data array into PublicClassInfo objects with fastjson. The constructor picks
 * the address and run() picks the form key with the same userType test, so the two must change
 * together.
 */
package com.zennoza.teacher.network.request;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.ProtocolAddressManager;
import com.zennoza.teacher.common.PublicClassInfo;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.net.NetworkUtils;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取公开课列表
 */
public final class PublicClassListRequest extends ProtocolRequest {

	private String userType;
	private int userId;
	private List<PublicClassInfo> classes;
	
	public PublicClassListRequest(int schoolId, String userType) {
		// The match is exact and case-sensitive; null or any other type takes the school address.
		if ("teacher".equals(userType)) {
			this.setUrl(ProtocolAddressManager.GET_PUBLIC_CLASS_LIST_BY_USER_ID);
		} else {
			this.setUrl(ProtocolAddressManager.GET_PUBLIC_CLASS_LIST_BY_SCHOOL_ID);
		}
		// The first argument is sent under whichever key fits the type: (42, "teacher") sends
		// userId=42, (42, null) sends schoolId=42.
		this.userId = schoolId;
		this.userType = userType;
	}

	public final List<PublicClassInfo> getClasses() {
		return classes;
	}

	@Override
	public final void run() {
		super.run();
		try {
			HashMap<String, String> map = new HashMap<String, String>();
			if ("teacher".equals(userType)) {
				map.put("userId", String.valueOf(userId));
			} else {
				map.put("schoolId", String.valueOf(userId));
			}
			AppLogger.debug("------ReqGetPublicClassListById--map=" + map);
			String result = NetworkUtils.httpPost(this, map);
			AppLogger.debug("------ReqGetPublicClassListById----result = " + result);
			if (!TextUtils.isEmpty(result)) {
				JSONObject rootObject = new JSONObject(result);
				int flag = rootObject.isNull("flag") ? -1 : rootObject.getInt("flag");
				if (flag == 0) {
					// getJSONArray throws when data is missing, which ends in the failure event;
					// an empty array leaves classes null but still reports success.
					JSONArray classArray = rootObject.getJSONArray("data");
					if (classArray != null && classArray.length() > 0) {
						classes = JSON.parseArray(classArray.toString(), PublicClassInfo.class);
						AppLogger.debug("------ReqGetPublicClassListById----infos = " + classes);
						// Logs each parsed entry in turn.
						for (int i = 0; i < classes.size(); i++) {
							AppLogger.debug("------ReqGetPublicClassListById----info = " + classes.get(i));
						}
					}
					this.notifyListeners(Event.EVENT_GET_PUBLIC_CLASS_LIST_BY_ID_SUCCESS, this);
				} else {
					this.notifyListeners(Event.EVENT_GET_PUBLIC_CLASS_LIST_BY_ID_FAILED, this);
				}
			} else {
				this.notifyListeners(Event.EVENT_GET_PUBLIC_CLASS_LIST_BY_ID_FAILED, this);
			}
		} catch (Exception e) {
			e.printStackTrace();
			this.notifyListeners(Event.EVENT_GET_PUBLIC_CLASS_LIST_BY_ID_FAILED, this);
		}
	}
	
}
