/*
 * Downloads a user's subject list and stores it in the local database instead of keeping it on the
 * request. run sends the query as one JSON string under the params form field and builds
 * SubjectInfo objects from the subjects array. It hands the whole list to
 * DatabaseController.insertSubjectInfos before notifying listeners, so the data is already stored
 * when the success event fires.
 */
package com.zennoza.teacher.network.request;

import android.content.Context;

import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.ProtocolAddressManager;
import com.zennoza.teacher.common.SubjectInfo;
import com.zennoza.teacher.database.DatabaseController;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.net.NetworkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @描述：得到所有科目
 */
public class SubjectsRequest extends ProtocolRequest{
	
	/**
	 * Sent as userId; -1 unless the constructor supplies another id.
	 */
	private int userId = -1;
	private DatabaseController database;
	private Context context;

	public SubjectsRequest(Context context, int userId) {
		// The endpoint comes from getOriginalProtocolAddress, keyed by this class's name.
		super(ProtocolAddressManager.instance().getOriginalProtocolAddress(
				SubjectsRequest.class.toString()));
		this.userId = userId;
		this.context = context;
		database = DatabaseController.getInstance();
	}

	@Override
	public void run() {
		try {
			HashMap<String, String> paramsMap = new HashMap<String, String>();
			JSONObject paramsObj = new JSONObject();
			paramsObj.put("dataType", "getSubjects");
			paramsObj.put("userId", userId);
			// getAll is false on every call of this request.
			paramsObj.put("getAll", false);
			paramsMap.put("params",  paramsObj.toString());
			String result = NetworkUtils.httpPost(this, paramsMap);
			AppLogger.debug("----getSubjects------result = "+result);
			if(result != null){
				JSONObject jsonObj = new JSONObject(result);
				int flag = jsonObj.isNull("flag") ? 1 : jsonObj.optInt("flag");
				if(flag == 0){
					JSONArray subjectArray = jsonObj.optJSONArray("subjects");
					// A missing subjects array skips storage but still reports success.
					if(subjectArray != null){
						List<SubjectInfo> mSubjectInfos = new ArrayList<SubjectInfo>();
						int leng = subjectArray.length();
						for(int i = 0; i < leng; i++){
							// getJSONObject throws on a non-object element, which aborts the loop
							// before the insert and reports failure, so none of the list is
							// stored.
							JSONObject obj = subjectArray.getJSONObject(i);
							SubjectInfo subjectInfo = new SubjectInfo();
							subjectInfo.subjectId = obj.isNull("subjectId") ? 0 : obj.optInt("subjectId");
							subjectInfo.subjectType = obj.isNull("subjectType") ? "" : obj.optString("subjectType");
							subjectInfo.subjectName = obj.isNull("subjectName") ? "" : obj.optString("subjectName");
							subjectInfo.pupilId = obj.isNull("pupilId") ? -1 : obj.optInt("pupilId");
							mSubjectInfos.add(subjectInfo);
						}
						DatabaseController.insertSubjectInfos(context, mSubjectInfos);
					}
					notifyListeners(Event.EVENT_GET_SUBJECTS_SUCCESS, this);
				}else{
					notifyListeners(Event.EVENT_GET_SUBJECTS_FAIL, this);
				}
			}else{
				notifyListeners(Event.EVENT_GET_SUBJECTS_FAIL, this);
			}
		} catch (Exception e) {
			notifyListeners(Event.EVENT_GET_SUBJECTS_FAIL, this);
			e.printStackTrace();
		}
	}

}
