/*
 * Submits user feedback to the feedback address and reports the reply as a success or failure
 * event. The feedback is a type, content text and a contact way, sent as form fields with dataType
 * user_feedback_add. run calls super.run first, then posts the form and reads the flag.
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

// 请求服务接口，用户反馈
public class FeedBackRequest extends ProtocolRequest {

	private Context context;

	/**
	 * type, content and contactWay go into the form exactly as passed, with no trimming or checks.
	 */
	private String type;
	private String content;
	private String contactWay;

	public FeedBackRequest(final Context context, final String content,
			final String contactWay, final String type) {
		super(
				ProtocolAddressManager
						.instance()
						.getProtocolAddress(FeedBackRequest.class.toString()));
		AppLogger.debug("-----------");
		this.context = context;
		this.content = content;
		this.contactWay = contactWay;
		this.type = type;
	}

	@Override
	public void run() {
		super.run();
		try {
			Map<String, String> map = new HashMap<String, String>();
			map.put("dataType", "user_feedback_add");
			map.put("type", type);
			map.put("content", content);
			map.put("contactWay", contactWay);
			AppLogger.debug("--ReqFeedBack-----map=" + map);
			String result = NetworkUtils.httpPost(this, map);
			AppLogger.debug("--ReqFeedBack-----result=" + result);
			if (!TextUtils.isEmpty(result)) {
				JSONObject j = new JSONObject(result);
				// optInt, unlike getInt, does not throw on a non-numeric flag; a missing flag
				// becomes -1 and fails.
				int flag = j.isNull("flag") ? -1 : j.optInt("flag");
				if (flag == 0) {
					// 反馈成功
					notifyListeners(Event.EVENT_FEED_BACK_SUCCESS, this);
				} else {
					// 反馈失败
					notifyListeners(Event.EVENT_FEED_BACK_FAILED, this);
				}
			} else {
				notifyListeners(Event.EVENT_FEED_BACK_FAILED, this);
			}
		} catch (Exception e) {
			e.printStackTrace();
			notifyListeners(Event.EVENT_FEED_BACK_FAILED, this);
		}
	}
}
