/*
 * Sends the class's name, cover, creating teacher id and description as form fields. On a reply
 * whose flag is 0 it fills the same ClassInfo in place, setting the id from the reply's data
 * field, the open-class type and the unaudited status, then reports 113. Any other reply or an
 * exception reports 114 and leaves classInfo.id as it was. Listeners read the result through
 * getClassInfo.
 */
package com.zennoza.teacher.net.result;

import android.text.TextUtils;

import com.zennoza.teacher.common.ClassInfo;
import com.zennoza.teacher.common.ProtocolAddressManager;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.net.NetworkUtils;
import com.zennoza.teacher.network.request.ProtocolRequest;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Creates a public class from a class's name, description and uploaded cover, for its teacher
 * (/openCourse/save.json). Reports 113 with the class, its id as the server gave it, or 114.
 */
public final class ClassInfoResult extends ProtocolRequest {

	private final ClassInfo classInfo;
	private final String desc;

	public ClassInfoResult(ClassInfo classInfo, String desc, int cover) {
		super(ProtocolAddressManager.GET_ADD_OR_MODIFY_PUBLIC_CLASS);
		this.classInfo = classInfo;
		this.desc = desc;
		// The constructor writes the cover into the caller's ClassInfo, so that object changes
		// even if the request never runs.
		classInfo.cover = cover;
	}

	public final ClassInfo getClassInfo() {
		return classInfo;
	}

	@Override
	public final void run() {
		try {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("name", classInfo.className);
			map.put("cover", String.valueOf(classInfo.cover));
			map.put("createUserId", String.valueOf(classInfo.teacherId));
			map.put("dspt", desc);
			String result = NetworkUtils.httpPost(this, map);
			AppLogger.debug("--ClassInfoResult----result= " + result);
			if (!TextUtils.isEmpty(result)) {
				JSONObject obj = new JSONObject(result);
				if (obj.optInt("flag", -1) == 0) {
					// optInt gives 0 when data is missing or not a number, so a success reply
					// without an id leaves id at 0.
					classInfo.id = obj.optInt("data");
					classInfo.classType = ClassInfo.CLASS_TYPE_OPEN_SOURSE;
					classInfo.publicClassStatus = ClassInfo.PUBLIC_CLASS_STATUS_UNAUDITED;
					notifyListeners(113, this);
					return;
				}
			}
			notifyListeners(114, this);
		} catch (Exception e) {
			e.printStackTrace();
			notifyListeners(114, this);
		}
	}
}
