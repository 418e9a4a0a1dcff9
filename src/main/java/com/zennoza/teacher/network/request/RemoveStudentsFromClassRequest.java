/*
 * Posts a request to remove the given students from a class and reports
 * EVENT_REMOVE_STU_FROM_CLASS_SUCCESS when the reply's flag is 0, and
 * EVENT_REMOVE_STU_FROM_CLASS_FAILD otherwise. The class id and teacher come from the ClassInfo,
 * and the student ids go through as the caller's string.
 */
package com.zennoza.teacher.network.request;

import android.content.Context;
import android.text.TextUtils;

import com.zennoza.teacher.common.ClassInfo;
import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.ProtocolAddressManager;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.net.NetworkUtils;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 将学生从班级中移出
 *
 *
 */
@Deprecated
public class RemoveStudentsFromClassRequest extends ProtocolRequest {
	private Context context;
	private ClassInfo classInfo;
	private String studentIds;

	public RemoveStudentsFromClassRequest(Context context, ClassInfo classInfo, String studentIds) {
		super(ProtocolAddressManager.instance().getProtocolAddress(RemoveStudentsFromClassRequest.class.toString()));
		this.context = context;
		this.classInfo = classInfo;
		this.studentIds = studentIds;
	}

	@Override
	public void run() {
		try {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("dataType", "teacher_remove_students_out_of_class");
			map.put("classId", String.valueOf(classInfo.classId));
			// A class with no positive teacherId is sent under its creator. For example, teacherId
			// 0 with createUserId 15 posts teacherId "15".
			if (classInfo.teacherId <= 0) {
				map.put("teacherId", String.valueOf(classInfo.createUserId));
			} else {
				map.put("teacherId", String.valueOf(classInfo.teacherId));
			}
			map.put("stuIds", studentIds);
			AppLogger.debug("--001-----removeStuFromClass--- = " + map.toString());
			String result = NetworkUtils.httpPost(this, map);

			AppLogger.debug("--002-----removeStuFromClass---result = " + result);
			if (!TextUtils.isEmpty(result)) {
				JSONObject jsonObject = new JSONObject(result);
				int flag = -1;
				if (!jsonObject.isNull("flag")) {
					// A flag that is not an integer makes getInt throw, and the catch reports
					// failure.
					flag = jsonObject.getInt("flag");
				}
				if (0 == flag) {
					notifyListeners(Event.EVENT_REMOVE_STU_FROM_CLASS_SUCCESS, this);
				} else {
					notifyListeners(Event.EVENT_REMOVE_STU_FROM_CLASS_FAILD, this);
				}
			} else {
				notifyListeners(Event.EVENT_REMOVE_STU_FROM_CLASS_FAILD, this);
			}
		} catch (Exception e) {
			AppLogger.debug("-003-----removeStuFromClass---e=" + e);
			notifyListeners(Event.EVENT_REMOVE_STU_FROM_CLASS_FAILD, this);
			e.printStackTrace();
		}
	}

}
