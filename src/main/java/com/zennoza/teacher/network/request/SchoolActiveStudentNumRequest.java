/*
 * Fetches a school's per-day active student counts in one POST and turns the data object's
 * date-keyed entries into a map from Calendar to count. The address is looked up by this class's
 * toString, which for a Class includes the "class " prefix and the full name. Listeners are
 * notified with 264 after parsing and 265 on any failure. getActiveNumbers returns the map filled
 * by run.
 */
package com.zennoza.teacher.network.request;

import android.text.TextUtils;

import com.zennoza.teacher.common.ProtocolAddressManager;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.net.NetworkUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public class SchoolActiveStudentNumRequest extends ProtocolRequest {

	/**
	 * Created empty in the constructor and never cleared, so entries from an earlier run remain.
	 */
	private HashMap<Calendar, Integer> activeNumbers;
	private int schoolId;
	private String errorMsg = "获取数量失败";

	public final HashMap<Calendar, Integer> getActiveNumbers() {
		return activeNumbers;
	}

	public SchoolActiveStudentNumRequest(int schoolId) {
		super(ProtocolAddressManager.instance().getProtocolAddress(SchoolActiveStudentNumRequest.class.toString()));
		this.schoolId = schoolId;
		activeNumbers = new HashMap<Calendar, Integer>();
	}

	/**
	 * Each key is parsed with the yyyy-MM-dd pattern into a fresh Calendar, and a null value
	 * counts as 0. A parse failure is logged and does not stop the loop.
	 */
	private void parseActiveNumbers(JSONObject data) {
		if (data != null) {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			for (Iterator<String> it = data.keys(); it.hasNext();) {
				String key = it.next();
				int num = data.isNull(key) ? 0 : data.optInt(key);
				Calendar ca = Calendar.getInstance();
				try {
					ca.setTime(sdf.parse(key));
				} catch (Exception e) {
					e.printStackTrace();
				}
				activeNumbers.put(ca, num);
			}
		}
	}

	@Override
	public void run() {
		try {
			HashMap<String, String> hashMap = new HashMap<String, String>();
			hashMap.put("dataType", "school_active_student_num");
			hashMap.put("schoolId", Integer.toString(schoolId));
			
			AppLogger.debug("--001----ReqGetUseCuoTiHuiStuNumber--" + hashMap.toString());

			String result = NetworkUtils.httpPost(this, hashMap);
			AppLogger.debug("--002-----ReqGetUseCuoTiHuiStuNumber----result = " + result);
			if (!TextUtils.isEmpty(result)) {
				JSONObject objResponse = new JSONObject(result);
				// Only flag 0 parses data. getJSONObject throws if data is missing, and the catch
				// reports that as 265.
				int flag = objResponse.isNull("flag") ? -1 : objResponse.getInt("flag");
				if (flag == 0) {
					parseActiveNumbers(objResponse.getJSONObject("data"));
					notifyListeners(264, this);
				} else {
					// A non-null server msg replaces the default text; otherwise the default
					// stays.
					errorMsg = objResponse.isNull("msg") ? errorMsg : objResponse.optString("msg");
					notifyListeners(265, this);
				}
			} else {
				notifyListeners(265, this);
			}

		} catch (Exception e) {
			notifyListeners(265, this);
			e.printStackTrace();
		}

	}

}
