/*
 * Asks the server to bind a teacher to a school. It posts the teacher id, school id and
 * application text as form fields, then reports success or failure to listeners. When the reply
 * reports failure, the server's msg is saved so that listeners can read it through getMessage.
 */
package com.zennoza.teacher.network.request;

import android.content.Context;
import android.text.TextUtils;

import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.ProtocolAddressManager;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.net.NetworkUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class ApplyBindSchoolRequest extends ProtocolRequest {

	private Context context;
	/**
	 * 老师id
	 */
	private String teacherId;

	/**
	 * 申请内容
	 */
	private String applyContent;

	/**
	 * Set only by a reply with a nonzero flag, and set to "" when that reply has no msg. Stays
	 * null after an empty reply or an exception.
	 */
	public final String getMessage() {
		return this.message;
	}

	/**
	 * 消息
	 */
	private String message;
	/**
	 * 学校id
	 */
	private String schoolId;

	public ApplyBindSchoolRequest(Context context, String teacherId,
			String schoolId, String applyContent) {
		super(ProtocolAddressManager.instance().getProtocolAddress(""));
		this.context = context;
		this.teacherId = teacherId;
		this.applyContent = applyContent;
		this.schoolId = schoolId;
	}

	@Override
	public final void run() {
		super.run();
		try {
			Map<String, String> params = new HashMap<String, String>();
			params.put("dataType", "apply_for_bind_school");
			params.put("teacherId", teacherId);
			params.put("schoolId", schoolId);
			params.put("applyContent", applyContent);
			AppLogger.debug("--ReqApplyBindSchool-----map =" + params);
			String result = NetworkUtils.httpPost(this, params);
			AppLogger.debug("--ReqApplyBindSchool-----result=" + result);
			if (!TextUtils.isEmpty(result)) {
				JSONObject json = new JSONObject(result);
				// A missing or null flag becomes -1 and counts as failure. A non-numeric flag
				// gives 0 from optInt, so it counts as success.
				int flag = json.isNull("flag") ? -1 : json.optInt("flag");
				if (flag == 0) {
					AppLogger
							.debug("--ReqApplyBindSchool-----notifyListener  EVENT_APPLY_FOR_SCHOOL_SUCCESS=");
					super.notifyListeners(Event.EVENT_APPLY_FOR_SCHOOL_SUCCESS, this);
				} else {
					this.message = (json.isNull("msg") ? "" : json
							.optString("msg"));
					super.notifyListeners(Event.EVENT_APPLY_FOR_SCHOOL_FAILED, this);
				}
			} else {
				super.notifyListeners(Event.EVENT_APPLY_FOR_SCHOOL_FAILED, this);
			}
		} catch (Exception e) {

			// Any exception, such as a reply that is not valid JSON, reports failure without
			// logging and without setting message.
			super.notifyListeners(Event.EVENT_APPLY_FOR_SCHOOL_FAILED, this);
		}
	}

}
