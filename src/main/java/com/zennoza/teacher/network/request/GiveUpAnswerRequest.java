/*
 * Posts a teacher id and a question id to the give-up-answer address and notifies listeners of
 * success or failure. When the flag is non-zero, getErrorMsg holds the server's message.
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
 * 老师放弃答疑-int teacherId int questionId
 * 
 */
@Deprecated
public final class GiveUpAnswerRequest extends ProtocolRequest {

	private int teacherId, questionId;
	private String errorMsg;

	public GiveUpAnswerRequest(int teacherId, int questionId) {
		super(ProtocolAddressManager.GET_GIVE_UP_ANSWER);
		this.teacherId = teacherId;
		this.questionId = questionId;
	}

	public final String getErrorMsg() {
		return errorMsg;
	}

	@Override
	public final void run() {
		// The base ProtocolRequest.run is invoked before this request builds and sends its own
		// parameters.
		super.run();
		try {
			HashMap<String, String> hashMap = new HashMap<String, String>();

			hashMap.put("teacherId", String.valueOf(teacherId));
			hashMap.put("questionId", String.valueOf(questionId));

			AppLogger.debug("------ReqGiveUpAnswer--map=" + hashMap);
			String result = NetworkUtils.httpPost(this, hashMap);
			AppLogger.debug("------ReqGiveUpAnswer----result = " + result);

			if (!TextUtils.isEmpty(result)) {
				JSONObject objjson = new JSONObject(result);
				// A missing flag becomes -1. Every failure path, including empty responses and
				// exceptions, fires the same GIVE_UP_GET_PRE_ANSWER_FAIL event. Only the
				// non-zero-flag path sets errorMsg, and it becomes an empty string if msg is
				// absent.
				int flag = objjson.isNull("flag") ? -1 : objjson.getInt("flag");
				if (flag == 0) {
					notifyListeners(Event.EVENT_GIVE_UP_ANSWER_SUCCESS, this);
				} else {
					errorMsg = objjson.optString("msg");
					notifyListeners(Event.EVENT_GIVE_UP_GET_PRE_ANSWER_FAIL, this);
				}
			} else {
				notifyListeners(Event.EVENT_GIVE_UP_GET_PRE_ANSWER_FAIL, this);
			}
		} catch (Exception e) {
			e.printStackTrace();
			notifyListeners(Event.EVENT_GIVE_UP_GET_PRE_ANSWER_FAIL, this);
		}
	}
}
