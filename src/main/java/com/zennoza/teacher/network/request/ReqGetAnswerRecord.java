/*
 * Posts a teacherId, plus an optional page number, and parses the reply's data array into
 * AnswerRecordInfo objects with fastjson. The list is kept for getRecordInfos, and listeners get a
 * success or fail event. A reply with flag 0 but no usable data array ends in the fail event
 * through the catch.
 */
package com.zennoza.teacher.network.request;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.AnswerRecordInfo;
import com.zennoza.teacher.common.ProtocolAddressManager;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.net.NetworkUtils;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取答题器答题历史记录
 *
 */
public final class ReqGetAnswerRecord extends ProtocolRequest {

	/**
	 * Kept from the constructor and not read by run.
	 */
	private Context context;

	private int teacherId;
	/**
	 * Sent to the server only when above 0. It is not set within this class, so it stays 0 here.
	 */
	private int pageNum;

	public ReqGetAnswerRecord(Context context, int teacherId) {
		super(ProtocolAddressManager.GET_ANSWER_RECORD);

		this.context = context;

		this.teacherId = teacherId;
	}

	private List<AnswerRecordInfo> recordInfos;

	public final List<AnswerRecordInfo> getRecordInfos() {
		return recordInfos;
	}

	@Override
	public final void run() {
		super.run();

		try {
			HashMap<String, String> paramMap = new HashMap<String, String>();

			//添加请求参数
			paramMap.put("teacherId", String.valueOf(teacherId));
			if (pageNum > 0){
				paramMap.put("_pageNum", String.valueOf(pageNum));
			}

			AppLogger.debug("------ReqGetAnswerRecord--map=" + paramMap);

			String resultStr = NetworkUtils.httpPost(this, paramMap);

			AppLogger.debug("------ReqGetAnswerRecord----result = " + resultStr);

			if (!TextUtils.isEmpty(resultStr)) {

				JSONObject jsonObject = new JSONObject(resultStr);

				int flag = jsonObject.isNull("flag") ? -1 : jsonObject.getInt("flag");

				if (flag == 0) {
					// optJSONArray returns null when "data" is missing or not an array. The
					// toString call below then throws, and the catch sends the fail event.
					JSONArray dataAry = jsonObject.optJSONArray("data");

					//解析答案记录
					recordInfos = JSON.parseArray(dataAry.toString(), AnswerRecordInfo.class);

					AppLogger.debug("------ReqGetAnswerRecord--recordInfos=" + recordInfos);

					// Sent when the array is empty too, in which case recordInfos is an empty
					// list.
					notifyListeners(Event.EVENT_GET_ANSWER_RECORD_SUCCESS, this);

				}else{
					notifyListeners(Event.EVENT_GET_ANSWER_RECORD_FAIL, this);
				}
			}else{
				notifyListeners(Event.EVENT_GET_ANSWER_RECORD_FAIL, this);
			}

		} catch (Exception e) {
			e.printStackTrace();
			notifyListeners(Event.EVENT_GET_ANSWER_RECORD_FAIL, this);
		}
	}

}
