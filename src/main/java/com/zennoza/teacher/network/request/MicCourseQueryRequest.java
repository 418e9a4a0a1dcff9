/*
 * Searches micro-courses either by school or by teacher, with optional stage, subject, keyword,
 * page and sort filters. The constructor decides which id field is set from the query type, and
 * run() later picks the matching endpoint from that same type, adds only the filters that have
 * values, and posts them. A reply with flag 0 is parsed into the course list and followed by a
 * success event. Any other reply, or an exception, sends a failure event, with getErrorMsg()
 * holding the server's message when it gave one.
 */
package com.zennoza.teacher.network.request;

import android.text.TextUtils;

import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.MicroCourseInfo;
import com.zennoza.teacher.common.ProtocolAddressManager;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.net.NetworkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/* 符合条件查询微课请求 */
public final class MicCourseQueryRequest extends ProtocolRequest {
	private String schoolId;
	
    /**
	 * 关键字条件
	 */
	private String knowledge;
	/**
	 * 教师id
	 */
	private String teacherIds;
	/**
	 * 科目名称
	 */
	private String subjectNames;
	/**
	 * 学段名称
	 */
	private String stage;
	/**
	 * 分页
	 */
	private int pageNum = 0;
	/**
	 * 用于错误信息返回
	 */
	private String errorMsg = "获取信息失败";

	/**
	 * 微课程列表
	 */
	private List<MicroCourseInfo> courseList = new ArrayList<MicroCourseInfo>();

	/**
	 * 是否按照热度排序
	 */
	private String sortByPoint = "false";
	//查询微课的类型
	private int type;
	/**
	 * @param qtype        查询类型：1 按学校，2 按教师
	 * @param id           学校id或教师id
	 * @param stage        学段名称
	 * @param subjectNames 科目名称
	 * @param knowledge    关键字
	 */
	public MicCourseQueryRequest(int qtype,String id, String stage, String subjectNames, String knowledge) {
		// Type 1 stores the id as the school id and type 2 as the teacher ids. Any other type
		// stores neither, and run() then sets no endpoint and sends no id.
		if(qtype==1){
			this.schoolId = id;
		}else if(qtype==2){
			this.teacherIds = id;
		}
		type = qtype;
		this.stage = stage;
		this.subjectNames = subjectNames;
		this.knowledge = knowledge;
	}
	 /**
	  * A single try wraps the whole loop, so the first element that throws stops parsing, and
	  * courses added before it stay in the list. Entries are appended to the same list, so each
	  * run adds to what earlier runs parsed.
	  */
	 private void parseCourses(JSONArray courses){
	    	try {
	    		int len = courses.length();
	    		for(int i = 0;i < len;i++){
	    			
	    			MicroCourseInfo course = new MicroCourseInfo();
	    			JSONObject object = courses.getJSONObject(i);
	    			course.courseId = object.isNull("id") ? -1 : object.optInt("id");
	    			course.createTime=object.isNull("createTime") ? 0 : object.optLong("createTime");
	    			course.userId = object.isNull("userId")?-1:object.optInt("userId");
	    			course.title = object.isNull("title")?"":object.optString("title");
	    			course.description = object.isNull("description")?"":object.optString("description");
	    			course.questionIds = object.isNull("questionIds")?"":object.optString("questionIds");
	    			course.coverId = object.isNull("coverId")?"":object.optString("coverId");
	    			course.subjectName = object.isNull("subjectName")?"":object.optString("subjectName");
	    			course.knowledgePoint = object.isNull("knowledgePoint")?"":object.optString("knowledgePoint");
	    			course.videoIds = object.isNull("newVideoIds")?"":object.optString("newVideoIds");
	    			AppLogger.debug("ReqGetMicByCondition--info.videoIds=" + course.videoIds);
	    			course.price = (float) (object.isNull("price")?0:object.optDouble("price"));
	    			course.courseCode=object.isNull("courseCode")?"":object.optString("courseCode");
	    			course.videoPaths = object.isNull("videoPaths")?"":object.optString("videoPaths");
	    			// A boolean draft flag is stored as 1 for true and 0 for false or absent.
	    			course.isDraft = object.isNull("isDraft")?0: (object.optBoolean("isDraft")?1:0);
	    			course.userType = object.isNull("userType")?"":object.optString("userType");
	    			course.username = object.isNull("realname")?"":object.optString("realname");
	    			// When the real name is missing or empty, the login name is shown instead.
	    			if(TextUtils.isEmpty(course.username)){//真实姓名为空时使用用户名
	    				course.username = object.isNull("username")?"":object.optString("username");
	    			}
	    			course.stage = object.isNull("stage")?"":object.optString("stage");
	    			// Every course read from this reply is marked as synchronized, with the value
	    			// 1.
	    			course.isSynchronized = 1;
	    			// The score is read as text and parsed. Text that is not a number throws here
	    			// and ends the loop.
	    			course.totalScore = Float.valueOf(object.isNull("totalScore")?"0":object.optString("totalScore"));
	    			course.numberOfVotes = object.isNull("numberOfVotes")?0:object.optInt("numberOfVotes");
	    			// A missing flag means the course can be shared. Otherwise only the value 1
	    			// allows sharing, and 0 or 2 forbid it.
	    			course.tempCanBeShared = object.isNull("canBeShared")?true:object.optInt("canBeShared")==1?true:false;
	    			courseList.add(course);
	    		}
			} catch (Exception e) {
				e.printStackTrace();
			}
	    }

	    /* 获取查询的微课程信息 */
	    public List<MicroCourseInfo> getCourses(){
	    	return courseList;
	    }
	    /**
	     * @param num 分页
	     */
	    public void setPageNum(final int num){
	    	this.pageNum = num;
	    }
	    
		/**
		 * 是否按照热度排序
		 */
		public void setSortByPoint(boolean point) {
			// Stored as the text sent to the server, so true becomes "true".
			this.sortByPoint = point ? "true" : "false";
		}
	    
	    /**
	     * @return 错误信息
	     */
	    public String getErrorMsg(){
	    	return errorMsg;
	    }

		@Override
		public void run() {
			try {
				
				HashMap<String, String> map = new HashMap<String, String>();
				switch (type) {
				case 1:
					setUrl(ProtocolAddressManager.FIND_ALL_MIC_BY_SCHOOL);
					map.put("schoolId", schoolId);
					break;
				case 2:
					setUrl(ProtocolAddressManager.FIND_MY_MIC_BY_TEACHER);
					map.put("teacherIds", teacherIds);
					break;
				default:
					break;
				}
				// The sort flag is always sent, and it defaults to "false".
				map.put("sortByPoint", sortByPoint);
				if(!TextUtils.isEmpty(stage)){
					map.put("stage", stage );
				}
				if(!TextUtils.isEmpty(subjectNames)){
					map.put("subjectNames", subjectNames );
				}
				if(!TextUtils.isEmpty(knowledge)){
					map.put("knowledge", knowledge);
				}
				// The default page 0 leaves the page parameter out, so the server uses its own
				// first page.
				if(pageNum>0){
					map.put("_pageNum", String.valueOf(pageNum));
				}
				AppLogger.debug("--001----ReqGetMicByCondition--map=" + map);
				
				String result = NetworkUtils.httpPost(this, map);
				AppLogger.debug("--002-----ReqGetMicByCondition----result = " + result);
				
				if (!TextUtils.isEmpty(result)) {
					JSONObject object = new JSONObject(result);
					// A missing flag becomes -1, so it is treated as a failure.
					int code = object.isNull("flag")?-1:object.getInt("flag");
					if (code==0) {
						JSONArray array = object.getJSONArray("data");
						// An empty data array still leads to the success event, with no new
						// courses added.
						if(array != null && array.length() > 0){
							parseCourses(array);
						}
						notifyListeners(Event.EVENT_GET_MIC_BY_CONDITION_SUCCESS, this);
					}
					else{
						// The server's msg replaces the default text only when it is present.
						errorMsg = object.isNull("msg")?errorMsg:object.optString("msg");
						AppLogger.debug("--002-----ReqGetMicByCondition----mErrorMsg = " + errorMsg);
						notifyListeners(Event.EVENT_GET_MIC_BY_CONDITION_FAILD, this);
					}
				}
				else{
					notifyListeners(Event.EVENT_GET_MIC_BY_CONDITION_FAILD, this);
				}
			} catch (Exception e) {
				// After an exception, errorMsg keeps the default text or whatever a previous reply
				// set.
				notifyListeners(Event.EVENT_GET_MIC_BY_CONDITION_FAILD, this);
				e.printStackTrace();
			}
		}
}
