/*
 * Asks the server how many micro-courses exist per subject or per knowledge point, for one school
 * or for a set of teachers. Each of the four constructors picks a fixed endpoint and a mode: 1
 * school by subject, 2 school by knowledge point, 3 teachers by subject, 4 teachers by knowledge
 * point. run builds its parameters from mode, and on flag 0 parseSubjectNumbers fills
 * subjectNumbers using the same mode. On any other flag, the server's msg, if present, replaces
 * errorMessage.
 */
package com.zennoza.teacher.network.request;

import android.text.TextUtils;

import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.ProtocolAddressManager;
import com.zennoza.teacher.common.SubjectAndMicNumber;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.net.NetworkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取科目、微课数量
 */
public final class SubjectMicNumberRequest extends ProtocolRequest{

	/**
	 * Fixed by the constructor: odd modes count by subject, even modes by knowledge point.
	 */
	private int mode;
	private int schoolId;
	
	private String stage;
	private String subjectNames;

	
	private List<SubjectAndMicNumber> subjectNumbers;

	/**
	 * Default failure text, replaced by the server's msg when a non-zero flag comes back with one.
	 */
	private String errorMessage = "获取信息失败";
	// 老师ID
	private String teacherIds;

	public SubjectMicNumberRequest(String teacherIds) {
		super(ProtocolAddressManager.COUNT_MIC_BY_TEACHER);
		this.teacherIds = teacherIds;
		this.mode = 3;
		subjectNumbers = new ArrayList<SubjectAndMicNumber>();
	}
	
	public SubjectMicNumberRequest(String teacherIds, String stage, String subjectNames) {
		super(ProtocolAddressManager.COUNT_MIC_BY_TEACHER_KNOWLEDGE);
		this.teacherIds = teacherIds;
		this.stage = stage;
		this.subjectNames = subjectNames;
		this.mode = 4;
		subjectNumbers = new ArrayList<SubjectAndMicNumber>();
	}
	
	public SubjectMicNumberRequest(int schoolId) {
		super(ProtocolAddressManager.COUNT_MIC_BY_SCHOOL);
		this.schoolId = schoolId;
		this.mode = 1;
		subjectNumbers = new ArrayList<SubjectAndMicNumber>();
	}
	
	public SubjectMicNumberRequest(int schoolId, String stage, String subjectNames) {
		super(ProtocolAddressManager.COUNT_MIC_BY_SCHOOL_KNOWLEDGE);// 获取本学校知识点
		this.schoolId = schoolId;
		this.stage = stage;
		this.subjectNames = subjectNames;
		this.mode = 2;
		subjectNumbers = new ArrayList<SubjectAndMicNumber>();
	}
	
	/**
	 * Expects a non-null array; run calls this only with a non-empty one.
	 */
	private void parseSubjectNumbers(JSONArray array){
		JSONObject jsonObj = null;
		int len = array.length();
		for(int j = 0; j < len; j++){
			SubjectAndMicNumber subjectNumber = new SubjectAndMicNumber();
			try {
				jsonObj = array.getJSONObject(j);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// A missing num counts as 0.
			subjectNumber.micNumber = jsonObj.isNull("num") ? 0 : jsonObj.optInt("num");
			// Entries after the first zero count are dropped, e.g. nums 5, 0, 3 give a one-item
			// list.
			if(subjectNumber.micNumber == 0){//数量为0时直接跳出
				break;
			}
			switch (mode) {
			case 1:
			case 3:
				subjectNumber.subjectName = jsonObj.isNull("subjectName") ? "" : jsonObj.optString("subjectName");//科目
				subjectNumber.subjectType = jsonObj.isNull("subjectType") ? "" : jsonObj.optString("subjectType");
				break;
			
			// The knowledge-point modes fill only knowledgePoint and fall through to default's
			// break, leaving subjectName and subjectType unset.
			case 2:
			case 4:
				subjectNumber.knowledgePoint = jsonObj.isNull("knowledge") ? "" : jsonObj.optString("knowledge");//知识点
			default:
				break;
			}
			
			subjectNumbers.add(subjectNumber);
		}
	}
	
	/**
	 * 获取科目、科目对应微视频个数列表
	 * @return
	 */
	public final List<SubjectAndMicNumber> getSubjectNumbers() {
		return subjectNumbers;
	}

	/**
	 * 获取错误信息
	 * @return
	 */
	public final String getErrorMessage() {
		return errorMessage;
	}

	@Override
	public final void run() {
		try {
			HashMap<String, String> map = new HashMap<String, String>();
			
			// stage is put as given, even when null; subjectNames is put only when non-empty.
			switch (mode) {
			case 1:
				map.put("schoolId", String.valueOf(schoolId));
				break;
			
			case 2:
				map.put("schoolId", String.valueOf(schoolId));
				map.put("stage", stage);
				if(!TextUtils.isEmpty(subjectNames)){
					map.put("subjectNames", subjectNames);
				}
				break;
				
			case 3:
				map.put("teacherIds", teacherIds);
				break;
				
			case 4:
				map.put("teacherIds", teacherIds);
				map.put("stage", stage);
				if(!TextUtils.isEmpty(subjectNames)){
					map.put("subjectNames", subjectNames);
				}
				break;
				
			default:
				break;
			}
			
			AppLogger.debug("--001----ReqGetSubjectAndMicNumber--"+map.toString());
			String result = NetworkUtils.httpPost(this, map);
			AppLogger.debug("--002-----ReqGetSubjectAndMicNumber----result = "+result);
			if(!TextUtils.isEmpty(result)){
				JSONObject json = new JSONObject(result);
				// Here a missing flag becomes -1 and so also counts as failure; getInt throws if
				// flag is not numeric, which the catch reports as failure.
				int flag = json.isNull("flag") ? -1 : json.getInt("flag");
				if(flag == 0){
					JSONArray array = json.getJSONArray("data");
					// An empty data array still reports success, with an empty list.
					if(array != null && array.length() > 0){
						parseSubjectNumbers(array);
					}
					notifyListeners(Event.EVENT_GET_SUBJECT_MIC_NUMBER_SUCCESS, this);
				}else{
					errorMessage = json.isNull("msg") ? errorMessage : json.optString("msg");
					notifyListeners(Event.EVENT_GET_SUBJECT_MIC_NUMBER_FAILD, this);
				}
			}else{
				notifyListeners(Event.EVENT_GET_SUBJECT_MIC_NUMBER_FAILD, this);
			}
			
		} catch (Exception e) {
			notifyListeners(Event.EVENT_GET_SUBJECT_MIC_NUMBER_FAILD, this);
			e.printStackTrace();
		}
	}

}
