/*
 * Submits a teacher's estimated answer time for a question and raises a success or failure event;
 * nothing is parsed from a successful reply.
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
 * 提交老师对题目的预计解答时间
 */
public final class PreAnswerRequest extends ProtocolRequest {
	
	private int teacherId, questionId;
	/**
	 * errorMsg stays null unless the server answers with a failing flag, so it is also null after
	 * an empty reply or an exception.
	 */
	private String estimatedTimes, errorMsg;

	public PreAnswerRequest(int teacherId, int questionId, String estimatedTimes) {
		super(ProtocolAddressManager.GET_PRE_ANSWER);
		this.teacherId = teacherId;
		this.questionId = questionId;
		this.estimatedTimes = estimatedTimes;
	}
	
	public final String getErrorMsg() {
		return this.errorMsg;
	}


	@Override
	public final void run() {
		super.run();
		try {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("teacherId", String.valueOf(teacherId));
			map.put("questionId", String.valueOf(questionId));
			// The estimate is sent exactly as the caller's string.
			map.put("estimatedTimes", estimatedTimes);
			AppLogger.debug("------ReqGetPreAnswer--map=" + map);
			String result = NetworkUtils.httpPost(this, map);
			AppLogger.debug("------ReqGetPreAnswer----result = " + result);
			if (!TextUtils.isEmpty(result)) {
				JSONObject rootObject = new JSONObject(result);
				// A missing flag becomes -1, and a non-numeric one makes getInt throw; both end in
				// failure.
				int flag = rootObject.isNull("flag") ? -1 : rootObject.getInt("flag");
				if (flag == 0) {
					this.notifyListeners(Event.EVENT_GET_PRE_ANSWER_SUCCESS, this);
				} else {
					// optString gives an empty string when msg is absent.
					this.errorMsg = rootObject.optString("msg");
					this.notifyListeners(Event.EVENT_GET_PRE_ANSWER_FAIL, this);
				}
			} else {
				this.notifyListeners(Event.EVENT_GET_PRE_ANSWER_FAIL, this);
			}
		} catch (Exception e) {
			e.printStackTrace();
			this.notifyListeners(Event.EVENT_GET_PRE_ANSWER_FAIL, this);
		}
	}
	
}
