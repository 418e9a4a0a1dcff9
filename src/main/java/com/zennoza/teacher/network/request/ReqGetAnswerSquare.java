/*
 * Posts a teacherId and an optional page number to fetch one page of topics. Each object in the
 * reply's data array is turned into a CreateTopicInfo by JsonParser. The result is kept in
 * topicList and reported as a success or fail event. A reply with flag 0 always gives success,
 * even when no topics come back.
 */
package com.zennoza.teacher.network.request;

import android.text.TextUtils;

import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.CreateTopicInfo;
import com.zennoza.teacher.common.ProtocolAddressManager;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.net.NetworkUtils;
import com.zennoza.teacher.utils.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 答题广场，获取分页题目列表
 *
 */
@Deprecated
public final class ReqGetAnswerSquare extends ProtocolRequest {

	private int teacherId;
	private int pageNum;
	private List<CreateTopicInfo> topicList;

	public ReqGetAnswerSquare(int teacherId) {
		super(ProtocolAddressManager.GET_ANSWER_SQUARE_LIST);
		this.teacherId = teacherId;
	}

	public final List<CreateTopicInfo> getTopicList() {
		return topicList;
	}

	/**
	 * Must be called before run to take effect. Values of 0 or less leave out the _pageNum
	 * parameter.
	 */
	public final void setPageNum(int pageNum) {
		this.pageNum = pageNum;
	}

	@Override
	public final void run() {
		super.run();

		try {
			HashMap<String, String> paramMap = new HashMap<String, String>();

			// 添加请求参数
			paramMap.put("teacherId", String.valueOf(teacherId));
			if (pageNum > 0) {
				paramMap.put("_pageNum", String.valueOf(pageNum));
			}

			AppLogger.debug("------ReqGetAnswerSquare--map=" + paramMap);

			String resultStr = NetworkUtils.httpPost(this, paramMap);

			AppLogger.debug("------ReqGetAnswerSquare----result = " + resultStr);

			if (!TextUtils.isEmpty(resultStr)) {

				JSONObject jsonObject = new JSONObject(resultStr);

				int flag = jsonObject.isNull("flag") ? -1 : jsonObject.getInt("flag");

				if (flag == 0) {

					//解析题目列表数据
					JSONArray onlineTestAry = jsonObject.optJSONArray("data");
					// A missing or empty array skips parsing. topicList then keeps its earlier
					// value, which is null on a first run, yet success is still sent.
					if (onlineTestAry != null && onlineTestAry.length() > 0) {

						// A new list is made on each successful parse, so a later page replaces
						// the earlier one rather than adding to it.
						topicList = new ArrayList<CreateTopicInfo>();

						for (int i = 0; i < onlineTestAry.length(); i++) {

							JSONObject testJsonObj = onlineTestAry.optJSONObject(i);
							// Array entries that are not JSON objects are skipped without counting
							// as failure.
							if (testJsonObj != null) {

								CreateTopicInfo topicInfo = JsonParser
										.parseTopicInfo(testJsonObj);

								topicList.add(topicInfo);
							}
						}
					}

					notifyListeners(Event.EVENT_GET_ANSWER_SQUARE_SUCCESS, this);
				} else {
					notifyListeners(Event.EVENT_GET_ANSWER_SQUARE_FAIL, this);
				}
			} else {
				notifyListeners(Event.EVENT_GET_ANSWER_SQUARE_FAIL, this);
			}

		} catch (Exception e) {
			e.printStackTrace();
			notifyListeners(Event.EVENT_GET_ANSWER_SQUARE_FAIL, this);
		}

	}



}
