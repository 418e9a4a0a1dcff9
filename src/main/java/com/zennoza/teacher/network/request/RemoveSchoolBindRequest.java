/*
 * Asks the server to unbind a teacher from a school by posting both ids. It reports
 * EVENT_REMOVE_BIND_SCHOOL_SUCCESS only when the reply's flag is 0. An empty reply, any other flag
 * or an exception all report EVENT_REMOVE_BIND_SCHOOL_FAILD.
 */
package com.zennoza.teacher.network.request;

import android.text.TextUtils;

import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.ProtocolAddressManager;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.net.NetworkUtils;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 取消老师与学校的绑定
 *
 */
public final class RemoveSchoolBindRequest extends ProtocolRequest {

	private int schoolId;
	private int teacherId;

	public RemoveSchoolBindRequest(int schoolId, int teacherId) {
		super(ProtocolAddressManager.instance().getProtocolAddress(""));
		this.schoolId = schoolId;
		this.teacherId = teacherId;
	}

	@Override
	public final void run() {
		// The base class's run() executes first, before the form is built.
		super.run();
		try {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("dataType", "unbind_school");
			map.put("school_id", String.valueOf(schoolId));
			map.put("teacher_id", String.valueOf(teacherId));
			AppLogger.debug("--reqRemoveBindSchool-----map =" + map);

			String result = NetworkUtils.httpPost(this, map);
			AppLogger.debug("--reqRemoveBindSchool-----result=" + result);

			if (!TextUtils.isEmpty(result)) {
				JSONObject jsonObject = new JSONObject(result);
				// A missing or JSON-null flag keeps -1 and counts as failure.
				int flag = -1;
				if (!jsonObject.isNull("flag")) {
					flag = jsonObject.optInt("flag");
				}
				if (0 == flag) {
					notifyListeners(Event.EVENT_REMOVE_BIND_SCHOOL_SUCCESS, this);
				} else {
					notifyListeners(Event.EVENT_REMOVE_BIND_SCHOOL_FAILD, this);
				}
			} else {
				notifyListeners(Event.EVENT_REMOVE_BIND_SCHOOL_FAILD, this);
			}
		} catch (Exception e) {
			// Exceptions are turned into the failure event without being logged.
			notifyListeners(Event.EVENT_REMOVE_BIND_SCHOOL_FAILD, this);
		}
	}
}
