/*
 * Posts the teacher id as userId to the public-class list address and keeps the id of the first
 * class in the reply's data array. Success reports 251 with this object, and getClassId can then
 * be read. An empty reply, a flag other than 0, a missing or empty array, or any exception reports
 * 252.
 */
package com.zennoza.teacher.net.result;

import android.text.TextUtils;

import com.zennoza.teacher.common.ProtocolAddressManager;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.net.NetworkUtils;
import com.zennoza.teacher.network.request.ProtocolRequest;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The newest public class a teacher created (the classes of /openCourse/findAllByUser.json come
 * newest first). Reports 251 with its id, or 252 when the teacher has none or the request failed.
 */
public final class ClassIdResult extends ProtocolRequest {

	private final int teacherId;
	/**
	 * Stays 0 until a run succeeds, so it is meaningful only after the 251 notice.
	 */
	private int classId;

	public ClassIdResult(int teacherId) {
		super(ProtocolAddressManager.GET_PUBLIC_CLASS_LIST_BY_USER_ID);
		this.teacherId = teacherId;
	}

	public final int getClassId() {
		return classId;
	}

	@Override
	public final void run() {
		try {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("userId", String.valueOf(teacherId));
			String result = NetworkUtils.httpPost(this, map);
			AppLogger.debug("--ClassIdResult----result= " + result);
			if (!TextUtils.isEmpty(result)) {
				JSONObject obj = new JSONObject(result);
				// A missing flag reads as -1, so only an explicit 0 counts as success.
				JSONArray classes = obj.optInt("flag", -1) == 0 ? obj.optJSONArray("data") : null;
				if (classes != null && classes.length() > 0) {
					classId = classes.getJSONObject(0).optInt("id");
					notifyListeners(251, this);
					return;
				}
			}
			notifyListeners(252, this);
		} catch (Exception e) {
			e.printStackTrace();
			notifyListeners(252, this);
		}
	}
}
