/*
 * Saves a school's home page by posting the fields of a SchoolHomePageInfo to a fixed address. It
 * reports EVENT_SAVE_SCHOOL_HOME_PAGE_SUCCESS when the reply's flag is 0, and
 * EVENT_SAVE_SCHOOL_HOME_PAGE_FAIL for any other flag, an empty reply or an exception.
 */
package com.zennoza.teacher.network.request;

import android.text.TextUtils;

import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.ProtocolAddressManager;
import com.zennoza.teacher.common.SchoolHomePageInfo;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.net.NetworkUtils;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 保存学校主页信息 接口
 * 
 * 
 */
public final class SaveSchoolHomePageRequest extends ProtocolRequest {

	private SchoolHomePageInfo schoolInfo;

	public SaveSchoolHomePageRequest(SchoolHomePageInfo schoolInfo) {
		// The address is the fixed constant, not a lookup by class name as in the other requests.
		super(ProtocolAddressManager.GET_SAVE_SCHOOL_HOME_PAGE);
		this.schoolInfo = schoolInfo;
	}

	@Override
	public final void run() {
		// The base class's run() executes first, before the form is built.
		super.run();
		try {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("dataType", "save_schoolInfo");
			map.put("school_id", String.valueOf(schoolInfo.schoolId));
			// The server's keys differ from the field names: cover goes as coverImage, video as
			// logovideo, introductions as dspt and imageIdsOrUrls as pictureDspt.
			map.put("coverImage", schoolInfo.cover);
			map.put("logovideo", schoolInfo.video);
			map.put("phonenumber", schoolInfo.phoneNumber);
			map.put("schoolName", schoolInfo.name);
			map.put("schoolAddress", schoolInfo.address);
			map.put("dspt", schoolInfo.introductions);
			map.put("pictureDspt", schoolInfo.imageIdsOrUrls);
			AppLogger.debug("--ReqSaveSchoolHomePageInfo-----map=" + map);

			String result = NetworkUtils.httpPost(this, map);
			AppLogger.debug("--ReqSaveSchoolHomePageInfo-----result=" + result);

			if (!TextUtils.isEmpty(result)) {
				JSONObject jsonObject = new JSONObject(result);
				// A missing or JSON-null flag keeps -1 and counts as failure.
				int flag = -1;
				if (!jsonObject.isNull("flag")) {
					flag = jsonObject.optInt("flag");
				}
				if (0 == flag) {
					notifyListeners(Event.EVENT_SAVE_SCHOOL_HOME_PAGE_SUCCESS, this);
				} else {
					notifyListeners(Event.EVENT_SAVE_SCHOOL_HOME_PAGE_FAIL, this);
				}
			} else {
				notifyListeners(Event.EVENT_SAVE_SCHOOL_HOME_PAGE_FAIL, this);
			}
		} catch (Exception e) {
			notifyListeners(Event.EVENT_SAVE_SCHOOL_HOME_PAGE_FAIL, this);
		}
	}
}
