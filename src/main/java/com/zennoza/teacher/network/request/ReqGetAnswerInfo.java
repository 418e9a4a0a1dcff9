/*
 * Posts a teacherId and reads a JSON reply of the form {flag, data}. On flag 0 the data is parsed
 * into an AnswerInfo that getAnswerInfo returns. The result is reported to listeners as either a
 * success event or a fail event. Every failure path sends the same fail event: an empty body, a
 * nonzero or missing flag, null parsed data, a network exception or a JSON exception.
 */
package com.zennoza.teacher.network.request;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.AnswerInfo;
import com.zennoza.teacher.common.ProtocolAddressManager;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.net.NetworkUtils;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 获取答题信息
 *
 */
@Deprecated
public final class ReqGetAnswerInfo extends ProtocolRequest {

	private int teacherId;

	private AnswerInfo answerInfo;

	/**
	 * The endpoint URL is fixed by a constant passed to the base class.
	 */
	public ReqGetAnswerInfo(int teacherId) {
		super(ProtocolAddressManager.GET_ANSWER_INFO);
		this.teacherId = teacherId;
	}

	public final AnswerInfo getAnswerInfo() {
		return answerInfo;
	}

	@Override
	public final void run() {
		super.run();

		try {
			HashMap<String, String> paramMap = new HashMap<String, String>();

			// 添加请求参数
			paramMap.put("teacherId", String.valueOf(teacherId));

			AppLogger.debug("------ReqGetAnswerInfo--map=" + paramMap);

			// Network failures throw NetworkConnectionException, and the catch below turns them
			// into the fail event.
			String resultStr = NetworkUtils.httpPost(this, paramMap);

			AppLogger.debug("------ReqGetAnswerInfo----result = " + resultStr);

			if (!TextUtils.isEmpty(resultStr)) {

				JSONObject jsonObject = new JSONObject(resultStr);

				// A missing or JSON-null flag becomes -1, which takes the fail branch.
				int flag = jsonObject.isNull("flag") ? -1 : jsonObject
						.getInt("flag");

				if (flag == 0) {
					// optString gives an empty string when "data" is absent. Whenever parsing
					// yields null, the else branch sends the fail event.
					answerInfo = JSON.parseObject(jsonObject.optString("data"), AnswerInfo.class);
					AppLogger.debug("------ReqGetAnswerInfo----answerInfo = " + answerInfo);
					if (answerInfo != null) {
						AppLogger.debug("------ReqGetAnswerInfo----getAnswerTotalTime = "  + answerInfo.getAnswerTotalTime());
						notifyListeners(Event.EVENT_GET_ANSWER_INFO_SUCCESS, this);
					}else{
						notifyListeners(Event.EVENT_GET_ANSWER_INFO_FAIL, this);
					}
				} else {

					notifyListeners(Event.EVENT_GET_ANSWER_INFO_FAIL, this);
				}

			} else {
				notifyListeners(Event.EVENT_GET_ANSWER_INFO_FAIL, this);
			}

		} catch (Exception e) {
			e.printStackTrace();

			notifyListeners(Event.EVENT_GET_ANSWER_INFO_FAIL, this);

		}
	}

}
