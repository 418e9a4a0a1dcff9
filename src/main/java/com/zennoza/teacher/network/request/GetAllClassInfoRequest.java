/*
 * Fetches a teacher's class list by posting form parameters to a server and turns the JSON "data"
 * array into ClassInfo objects. Callers build it with a teacher id and may set the page number,
 * the teacher flag and active mode before run executes. run posts the request, checks the reply's
 * "flag", picks a parser by mode and notifies listeners with a success, empty-list or failure
 * event. Both parsers append to mClassList, which listeners read through getClassList. The list is
 * never cleared, so running one instance twice adds the entries again.
 */
package com.zennoza.teacher.network.request;

import android.text.TextUtils;

import com.zennoza.teacher.common.ClassInfo;
import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.ProtocolAddressManager;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.net.NetworkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetAllClassInfoRequest extends ProtocolRequest {

	/**
	 * Mode 0 parses every class with parseAllClasses; setActiveMode switches to 1, which uses
	 * parseActiveClasses instead.
	 */
	private int mRequestMode = 0;
	private int mPageNum;
	private int mTeacherId;
	/**
	 * Sent as the "isTeacher" parameter, 1 when true and 0 when false, so requests default to 1.
	 */
	private boolean isTeacher = true;


	private List<ClassInfo> mClassList;

	public GetAllClassInfoRequest(int teacherId) {
		// The endpoint address is looked up with this class's toString text as the key.
		super(ProtocolAddressManager.instance().getProtocolAddress(
				GetAllClassInfoRequest.class.toString()));
		mTeacherId = teacherId;
		mClassList = new ArrayList<ClassInfo>();
	}

	public final List<ClassInfo> getClassList() {
		return mClassList;
	}
	
	public final void setPageNum(int pageNum){
		mPageNum = pageNum;
	}
	
	/**
	 * The argument is stored unchanged as the teacher flag.
	 */
	public final void setIsTeacher(boolean isAdmin){
		isTeacher = isAdmin;
	}
	public final void setActiveMode(){
		mRequestMode = 1;
	}
	
	/**
	 * Keeps unfinished classes first: those with classOver 0 go straight into mClassList in server
	 * order, and any other value waits in end until the loop finishes. For server order A(1),
	 * B(0), C(0) the list becomes B, C, A. Null fields fall back to -1 for ids and times, "" or
	 * "0" for strings. An element that throws is logged and skipped, and the loop continues with
	 * the next one.
	 */
	private void parseAllClasses(JSONArray classArray) {
		int length = classArray.length();
		List<ClassInfo> end = new ArrayList<ClassInfo>();
		AppLogger.debug("-------ReqGetAllClassInfo----length = " + length);
		for (int i = 0; i < length; i++) {
			JSONObject classJsonObj;
			try {
				classJsonObj = classArray.getJSONObject(i);
				ClassInfo classInfo = new ClassInfo();
				if (classJsonObj != null) {
					classInfo.classOver = classJsonObj.isNull("classOver") ? 0
							: classJsonObj.optInt("classOver");
					classInfo.classId = (classJsonObj.isNull("id") ? -1
							: classJsonObj.optInt("id"));
					classInfo.createUserId = classJsonObj
							.isNull("createUserId") ? -1 : classJsonObj
							.optInt("createUserId");
					classInfo.className = classJsonObj.isNull("name") ? ""
							: classJsonObj.optString("name");
					classInfo.gradeId = (classJsonObj.isNull("gradeId") ? -1
							: classJsonObj.optInt("gradeId"));
					classInfo.subjectName = (classJsonObj.isNull("subject") ? ""
							: classJsonObj.optString("subject"));

					classInfo.createTime = (classJsonObj.isNull("createTime") ? -1
							: classJsonObj.optLong("createTime"));

					classInfo.newTopicNum = (classJsonObj
							.isNull("newTopicNum") ? "0" : classJsonObj
							.optString("newTopicNum"));
					classInfo.newStusNum = (classJsonObj.isNull("newStusNum") ? "0"
							: classJsonObj.optString("newStusNum"));
					classInfo.spokenTopicNum = (classJsonObj
							.isNull("spokenTopicNum") ? "0" : classJsonObj
							.optString("spokenTopicNum"));
					classInfo.urgentTopicNum = (classJsonObj
							.isNull("urgentTopicNum") ? "0" : classJsonObj
							.optString("urgentTopicNum"));
					
					classInfo.createUserName = (classJsonObj
							.isNull("createUserName") ? "" : classJsonObj
							.optString("createUserName"));

					classInfo.stuNumber = classJsonObj
							.isNull("numberOfStus") ? 0 : classJsonObj
							.optInt("numberOfStus");
					
					classInfo.flag = classJsonObj.isNull("flag") ? 0 : classJsonObj.optInt("flag");
					
					classInfo.classType = classJsonObj.isNull("classType") ? "NORMAL" : classJsonObj.optString("classType");
					
					classInfo.createUserName = classJsonObj.isNull("createUserName") ? "" : classJsonObj.optString("createUserName");
					// optInt yields 0 when "cover" is missing or null, so no isNull check is
					// needed.
					classInfo.cover =  classJsonObj.optInt("cover");
					classInfo.publicClassStatus = classJsonObj.isNull("openCourseStatus") ? "ONLINE" : classJsonObj.optString("openCourseStatus");
					classInfo.grade = classJsonObj.isNull("grade") ? "" : classJsonObj.optString("grade");
					classInfo.schoolName = classJsonObj.isNull("schoolName") ? "" : classJsonObj.optString("schoolName");
					
					// 未结束的班级放在前面，结束的放在后面
					if(classInfo.classOver == 0){
						mClassList.add(classInfo);
					}else{
						end.add(classInfo);
					}
					
					// These fields are set after the object was added, which still works because
					// the list holds the same reference.
					classInfo.beCreator = !classJsonObj.isNull("beCreator") && classJsonObj.optBoolean("beCreator");// 是否是创建者
					// 协同备课者
					classInfo.coopTeacherIds = classJsonObj.isNull("coopTeacherIds") ? "" : classJsonObj.optString("coopTeacherIds");
					AppLogger.debug("ReqGetAllClassInfo---teacherId= " + classInfo.coopTeacherIds);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		if(end.size()>0){
			// Appending end after the loop is what moves finished classes behind unfinished ones.
			mClassList.addAll(mClassList.size(), end);
		}
	}
	
	/**
	 * Drops only classes whose classOver is exactly 1, whereas parseAllClasses treats any nonzero
	 * value as finished. Fewer fields are read, and the list keeps server order.
	 */
	private void parseActiveClasses(JSONArray classArray) {
		int length = classArray.length();
		for (int i = 0; i < length; i++) {
			JSONObject classJsonObj;
			try {
				classJsonObj = classArray.getJSONObject(i);
				ClassInfo classInfo = new ClassInfo();
				if (classJsonObj != null) {
					classInfo.classOver = classJsonObj.isNull("classOver") ? 0
							: classJsonObj.optInt("classOver");
					if(classInfo.classOver ==1){
						continue;
					}
					classInfo.classId = (classJsonObj.isNull("id") ? -1
							: classJsonObj.optInt("id"));
					classInfo.createUserId = classJsonObj
							.isNull("createUserId") ? -1 : classJsonObj
							.optInt("createUserId");
					// teacherId is filled from the creator id only in this mode.
					classInfo.teacherId = classInfo.createUserId;
					classInfo.className = classJsonObj.isNull("name") ? ""
							: classJsonObj.optString("name");
					classInfo.gradeId = (classJsonObj.isNull("gradeId") ? -1
							: classJsonObj.optInt("gradeId"));
					classInfo.subjectName = (classJsonObj.isNull("subject") ? ""
							: classJsonObj.optString("subject"));

					classInfo.stuNumber = classJsonObj
							.isNull("numberOfStus") ? 0 : classJsonObj
							.optInt("numberOfStus");
					
					// 协同备课者
					classInfo.coopTeacherIds = classJsonObj.isNull("coopTeacherIds") ? "" : classJsonObj.optString("coopTeacherIds");
					classInfo.beCreator = !classJsonObj.isNull("beCreator") && classJsonObj.optBoolean("beCreator");// 是否是创建者
					AppLogger.debug("ReqGetAllClassInfo--1-teacherId= " + classInfo.coopTeacherIds);
					mClassList.add(classInfo);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	@Override
	public void run() {
		try {
			String resultJson = null;
			HashMap<String, String> postParam = new HashMap<String, String>();
			postParam.put("dataType", "teacher_get_classes");
			postParam.put("teacherId", String.valueOf(mTeacherId));
			postParam.put("_pageNum", String.valueOf(mPageNum));
			postParam.put("isTeacher", String.valueOf(isTeacher ? 1: 0));
			AppLogger.debug("--002-----ReqGetAllClassInfo----map = "+ postParam);
			resultJson = NetworkUtils.httpPost(this, postParam);
			AppLogger.debug("--002-----ReqGetAllClassInfo----result = "+ resultJson);

			// A null or empty response is reported as a failure, not as an empty list.
			if (!TextUtils.isEmpty(resultJson)) {
				JSONObject resultJsonObj = new JSONObject(resultJson);
				// A reply without "flag" becomes -1 and is treated as a failure.
				int errCode = resultJsonObj.isNull("flag") ? -1 : resultJsonObj
						.getInt("flag");
				if (errCode == 0) {
					// getJSONArray throws when "data" is missing or not an array, which reaches
					// the catch below and reports failure.
					JSONArray classArray = resultJsonObj.getJSONArray("data");
					boolean isOK = true;
					if(classArray!=null && classArray.length()>0){
						AppLogger.debug("-------ReqGetAllClassInfo----type = "+ mRequestMode);
					}else{
						// An empty array sends the empty-list event instead of success.
						isOK = false;
					}

					if (isOK) {
						if (mRequestMode == 0) {
							parseAllClasses(classArray);
						}else if(mRequestMode == 1){
							parseActiveClasses(classArray);
						}
						// Success is sent even if every element failed to parse and the list
						// stayed empty.
						notifyListeners(Event.EVENT_GET_ALL_CLASS_INFO_SUCCEESS, this);
					}else{
						notifyListeners(Event.EVENT_GET_CLASS_LIST_IS_EMPTY, this);
					}
				} else {
					notifyListeners(Event.EVENT_GET_ALL_CLASS_INFO_FAILD, this);
				}
			} else {
				notifyListeners(Event.EVENT_GET_ALL_CLASS_INFO_FAILD, this);
			}
		} catch (Exception e) {
			AppLogger.debug("--002-----ReqGetAllClassInfo----e = "+ e);
			notifyListeners(Event.EVENT_GET_ALL_CLASS_INFO_FAILD, this);
			e.printStackTrace();
		}
	}
}
