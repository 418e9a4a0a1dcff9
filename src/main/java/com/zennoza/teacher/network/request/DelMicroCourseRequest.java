/*
 * Posts one micro-course id to the deletion address held by ProtocolAddressManager and reports the
 * outcome to listeners. run builds a single-field form, sends it with NetworkUtils.httpPost, then
 * maps the reply's flag onto the success or failure event. An empty reply or any exception also
 * maps to failure.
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

public final class DelMicroCourseRequest extends ProtocolRequest {
	private int microCourseId;

	public DelMicroCourseRequest(final int microCourseId) {
		super(ProtocolAddressManager.GET_DEL_MICRO_COURSE);
		this.microCourseId = microCourseId;
	}

	@Override
	public final void run() {
		try {
			final Map<String, String> map = new HashMap<String, String>();
			map.put("id", String.valueOf(microCourseId));
			AppLogger.debug("--ReqDelMicroCourse----------map:" + map);
			final String result = NetworkUtils.httpPost(this, map);
			AppLogger.debug("--ReqDelMicroCourse----------result:" + result);
			if (!TextUtils.isEmpty(result)) {
				JSONObject json = new JSONObject(result);
				// A missing or null flag defaults to 1, so a reply like {} gives the failure
				// event; only flag 0 succeeds.
				int flag = json.isNull("flag") ? 1 : json.optInt("flag");
				if (flag == 0) {
					notifyListeners(Event.EVENT_DEL_MICRO_COURSE_SUCCESS, this);
				} else {
					notifyListeners(Event.EVENT_DEL_MICRO_COURSE_FAIL, this);
				}
			} else {
				notifyListeners(Event.EVENT_DEL_MICRO_COURSE_FAIL, this);
			}
		} catch (Exception e) {
			e.printStackTrace();
			notifyListeners(Event.EVENT_DEL_MICRO_COURSE_FAIL, this);
		}
	}
}
