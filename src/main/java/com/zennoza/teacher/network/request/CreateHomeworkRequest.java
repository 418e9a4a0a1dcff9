/*
 * Creates a homework by posting fields taken from a HomeworkInfo. When the reply has a data
 * object, that object is parsed with fastjson and replaces the one the caller passed in. Listeners
 * that call getHomework after the success event therefore see the server's version.
 */
package com.zennoza.teacher.network.request;

import android.text.TextUtils;

import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.HomeworkInfo;
import com.zennoza.teacher.common.ProtocolAddressManager;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.net.NetworkUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class CreateHomeworkRequest extends ProtocolRequest {

	/**
	 * 作业信息
	 */
	private HomeworkInfo homework;

	/**
	 * Before run, returns the object given to the constructor. After a reply that carries a data
	 * object, returns the server's parsed copy instead.
	 */
	public final HomeworkInfo getHomework() {
		return this.homework;
	}

	public CreateHomeworkRequest(HomeworkInfo homework) {
		super(ProtocolAddressManager.GET_CREATE_HOMEWORK);
		this.homework = homework;
	}

	@Override
	public final void run() {
		super.run();
		try {
			Map<String, String> params = new HashMap<String, String>();

			params.put("allTopics", this.homework.getAllTopics());
			params.put("teacherId", String.valueOf(homework.getTeacherId()));
			params.put("subjectName", homework.getSubjectName());
			params.put("grade", String.valueOf(homework.getGrade()));

			params.put("schoolId", String.valueOf(homework.getSchoolId()));
			// The value of getClosingDate is sent under the key "days".
			params.put("days", String.valueOf(homework.getClosingDate()));
			params.put("homeworkDes", homework.getHomeWorkDes());
			params.put("homeworkName", homework.getHomeWorkName());
			params.put("homeworkNum",
					String.valueOf(homework.getHomeWorkNum()));
			params.put("classId", String.valueOf(homework.getClassID()));
			AppLogger.debug("--ReqCreateHomework-----map=" + params);
			String result = NetworkUtils.httpPost(this, params);
			AppLogger.debug("--ReqCreateHomework-----result=" + result);
			if (!TextUtils.isEmpty(result)) {
				JSONObject json = new JSONObject(result);
				// A missing or null flag becomes -1. A non-numeric flag gives 0 from optInt and
				// enters the success path.
				int flag = json.isNull("flag") ? -1 : json.optInt("flag");
				if (flag == 0) {
					JSONObject data = json.optJSONObject("data");
					// Without a data object, homework stays the caller's object, so the id check
					// below uses the id it already had. For example, an object that already
					// carries id 7 reports success.
					if (data != null) {
						HomeworkInfo homeworkInfo = com.alibaba.fastjson.JSON
								.parseObject(data.toString(),
										HomeworkInfo.class);
						AppLogger.debug("--ReqCreateHomework-----homeworkInfo="
								+ homeworkInfo);
						homework = homeworkInfo;
					}

					// Success requires a positive id. For example, an id of 0 reports EVENT_CREATE_HOMEWORK_FAIL even
					// when flag is 0.
					if (homework != null && homework.getId() > 0) {
						super.notifyListeners(Event.EVENT_CREATE_HOMEWORK_SUCCESS, this);
					} else {
						super.notifyListeners(Event.EVENT_CREATE_HOMEWORK_FAIL, this);
					}

				} else {
					super.notifyListeners(Event.EVENT_CREATE_HOMEWORK_FAIL, this);
				}
			} else {
				super.notifyListeners(Event.EVENT_CREATE_HOMEWORK_FAIL, this);
			}

		} catch (Exception e) {
			// Exceptions, including fastjson parse errors, report EVENT_CREATE_HOMEWORK_FAIL without logging.
			super.notifyListeners(Event.EVENT_CREATE_HOMEWORK_FAIL, this);
		}
	}
}
