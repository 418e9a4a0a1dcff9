/*
 * Asks the server to change a class's teacher by posting the class, creator, original user and
 * school ids with dataType modify_class_teacher. The reply's flag alone decides whether listeners
 * get EVENT_CHANGE_CLASS_TEACHER_SUCCESS or EVENT_CHANGE_CLASS_TEACHER_FAIL. On a failure reply,
 * the server's msg is kept in message.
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

public class ChangeClassTeacherRequest extends ProtocolRequest {

	/**
	 * All four ids are ints and are sent as decimal strings.
	 */
	public ChangeClassTeacherRequest(int classId,int createUserId,int originalUserId,int schoolId) {
		super(ProtocolAddressManager.instance().getProtocolAddress(
				ChangeClassTeacherRequest.class.toString()));
		this.classId = classId;
		this.createUserId = createUserId;
		this.originalUserId = originalUserId;
		this.schoolId = schoolId;
	}

	private int classId;
	private int createUserId;
	private int originalUserId;
	private int schoolId;
	/**
	 * Starts null. It is filled only by a failure reply that carries a msg.
	 */
	private String message;

	@Override
	public void run() {

		try {
			Map<String, String> map = new HashMap<String, String>();
			map.put("dataType", "modify_class_teacher");
			map.put("classId", String.valueOf(classId));
			map.put("createUserId", String.valueOf(createUserId));
			map.put("schoolId", String.valueOf(schoolId));
			map.put("originalUserId", String.valueOf(originalUserId));
			AppLogger.debug("--001----ReqChangeClassTeacher--" + map.toString());
			String responseData = NetworkUtils.httpPost(this, map);

			AppLogger.debug("--002-----ReqChangeClassTeacher----result = " + responseData);
			if (!TextUtils.isEmpty(responseData)) {
				JSONObject responseObjJSon = new JSONObject(responseData);
				// getInt throws when flag is not a number, so such a reply is reported as failure
				// through the catch.
				int flag = responseObjJSon.isNull("flag") ? -1 : responseObjJSon.getInt("flag");
				if (flag == 0) {
					super.notifyListeners(Event.EVENT_CHANGE_CLASS_TEACHER_SUCCESS, this);
				} else {
					// When msg is absent or null, message keeps its previous value instead of
					// being cleared. A second failed run on the same object can therefore still
					// hold the first run's text.
					message = responseObjJSon.isNull("msg") ? message
							: responseObjJSon.optString("msg");
					super.notifyListeners(Event.EVENT_CHANGE_CLASS_TEACHER_FAIL, this);
				}

			} else {
				super.notifyListeners(Event.EVENT_CHANGE_CLASS_TEACHER_FAIL, this);
			}
		} catch (Exception e) {
			// Listeners are notified before the stack trace is printed.
			super.notifyListeners(Event.EVENT_CHANGE_CLASS_TEACHER_FAIL, this);
			e.printStackTrace();

		}
	}
}
