/*
 * Sends one of three topic actions for a teacher (add, remove, or mark finished, chosen by the
 * public action field) through NetworkUtils.httpPost, then tells listeners the outcome with the
 * event that matches the action. Callers must set action before run executes. The constructor only
 * stores the teacher and topic ids and the address looked up by WillTeachInfo's class string. When
 * the server rejects the request, its message is kept for getErrorMessage.
 */
package com.zennoza.teacher.network.request;

import android.text.TextUtils;

import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.ProtocolAddressManager;
import com.zennoza.teacher.common.WillTeachInfo;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.net.NetworkUtils;

import java.util.HashMap;

import org.json.JSONObject;

public final class AddOrRemoveWillTeachRequest extends ProtocolRequest {
	private String teacherId;
	private String topicId;
	private String errorMessage;

	/**
	 * 操作标识：0:添加，1：删除，2：已讲结束
	 */
	public int action = 0;

	public AddOrRemoveWillTeachRequest(String teacherId, String topicId) {
		super(ProtocolAddressManager.instance().getProtocolAddress(
				WillTeachInfo.class.toString()));
		this.teacherId = teacherId;
		this.topicId = topicId;
	}

	/**
	 * Picks the failure event that matches action; for any value other than 0, 1 or 2, no listener
	 * is notified.
	 */
	private void notifyFailure() {
		if (action == 0) {
			notifyListeners(Event.EVENT_ADD_WILL_TEACH_FAILED, this);
		} else if (action == 1) {
			notifyListeners(Event.EVENT_REMOVE_WILL_TEACH_FAILD, this);
		} else if (action == 2) {
			notifyListeners(Event.EVENT_COMPLETE_WILL_TEACH_FAILD, this);
		}
	}

	public String getErrorMessage(){
		return this.errorMessage;
	}
	
	@Override
	public void run() {
		super.run();
		try {
			HashMap<String, String> map = new HashMap<String, String>();
			// Action 0 sends camelCase keys, while 1 and 2 send snake_case keys; an unknown action
			// still posts an empty map.
			switch (action) {
			case 0:
				map.put("dataType", "topic_Tospoken");
				map.put("teacherId", teacherId);
				map.put("topicId", topicId);
				break;
			case 1:
				map.put("dataType", "remove_spoken_topic");
				map.put("teacher_id", teacherId);
				map.put("topic_id", topicId);
				break;
			case 2:
				map.put("dataType", "spoken_topic_finish");
				map.put("teacher_id", teacherId);
				map.put("topic_id", topicId);
				break;
			default:
				break;
			}
			AppLogger.debug("-ReqAddOrRemoveWillTeach----map=" + map);

			String result = NetworkUtils.httpPost(this, map);
			AppLogger.debug("-ReqAddOrRemoveWillTeach----result=" + result);
			if (!TextUtils.isEmpty(result)) {
				JSONObject jsonObject = new JSONObject(result);
				// A missing or null flag becomes -1 and so takes the failure branch; only 0 counts
				// as success.
				int flag = jsonObject.isNull("flag") ? -1 : jsonObject
						.optInt("flag");
				if (flag == 0) {
					if (action == 0) {
						notifyListeners(Event.EVENT_ADD_WILL_TEACH_SUCCESS,
								this);
					} else if (action == 1) {
						notifyListeners(
								Event.EVENT_REMOVE_WILL_TEACH_SUCCESS,
								this);
					} else if (action == 2) {
						notifyListeners(
								Event.EVENT_COMPLETE_WILL_TEACH_SUCCESS,
								this);
					}
				} else {
					// errorMessage is set only here, so an empty reply or an exception leaves it
					// null.
					this.errorMessage=jsonObject.isNull("msg") ? "" : jsonObject
							.optString("msg");
					notifyFailure();
				}
			} else {
				notifyFailure();
			}
		} catch (Exception e) {
			// Any exception, including malformed JSON, ends in the failure event for the current
			// action.
			e.printStackTrace();
			notifyFailure();
		}
	}
}
