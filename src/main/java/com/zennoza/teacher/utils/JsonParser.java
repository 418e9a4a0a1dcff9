/*
 * Turns server JSON into the app's model objects: a topic with its micro courses, and lists of
 * classes, teachers, monthly score reports and pupil reports. Fields are read with opt and isNull
 * lookups, so a missing key falls back to a per-field default such as null, empty text, 0 or −1
 * instead of throwing. The methods that take a response string parse it, check a flag of 0 where
 * they do, and walk its data array. On failure they print the trace and return what they hold:
 * null for classes, or a possibly partial list otherwise.
 */
package com.zennoza.teacher.utils;

import android.text.TextUtils;

import com.zennoza.teacher.common.ClassInfo;
import com.zennoza.teacher.common.CreateTopicInfo;
import com.zennoza.teacher.common.MicroCourseInfo;
import com.zennoza.teacher.common.ReportPupilInfo;
import com.zennoza.teacher.common.ReportScoreInfo;
import com.zennoza.teacher.common.TeacherInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JsonParser
{
    /**
     * Numeric topic fields use opt getters, so a missing or non-numeric value becomes 0, or false
     * for repeatFlag. Text fields go through optStringOrNull and become null when absent or JSON
     * null.
     */
    public static CreateTopicInfo parseTopicInfo(JSONObject jsonObj)
    {
        CreateTopicInfo topicInfo = new CreateTopicInfo();
        topicInfo.setTopicId(jsonObj.optInt("id"));
        topicInfo.setTopicUrl(optStringOrNull(jsonObj, "topicUrl"));
        topicInfo.setAnswerUrl(optStringOrNull(jsonObj, "answerUrl"));
        topicInfo.setSubjectType(optStringOrNull(jsonObj, "subjectType"));
        topicInfo.setTextAnswer(optStringOrNull(jsonObj, "textAnswer"));
        topicInfo.setTopicType(optStringOrNull(jsonObj, "topicType"));
        topicInfo.setKnowledgePoint(optStringOrNull(jsonObj, "knowledgePoint"));
        topicInfo.setFaultAnilysis(optStringOrNull(jsonObj, "faultAnilysis"));
        topicInfo.setImportance(optStringOrNull(jsonObj, "importance"));
        topicInfo.setErrorNum(jsonObj.optInt("errorNum"));
        topicInfo.setSurmmarize(optStringOrNull(jsonObj, "surmmarize"));
        topicInfo.setCreateTime(jsonObj.optLong("createTime"));
        topicInfo.setLastModify(jsonObj.optLong("lastModify"));
        topicInfo.setIsParentTopic(jsonObj.optInt("isParentTopic"));
        topicInfo.setTopicCategory(optStringOrNull(jsonObj, "topicCategory"));
        topicInfo.setPupilId(jsonObj.optInt("pupilId"));
        topicInfo.setIsDraft(jsonObj.optInt("isDraft"));
        topicInfo.setTopicSource(optStringOrNull(jsonObj, "topicSource"));
        topicInfo.setVoiceMsgTime(jsonObj.optLong("voiceMsgTime"));
        topicInfo.setVoiceMsgUrl(optStringOrNull(jsonObj, "voiceMsgUrl"));
        topicInfo.setIsLearn(jsonObj.optInt("isLearn"));
        topicInfo.setTopicTag(optStringOrNull(jsonObj, "topicTag"));
        topicInfo.setSimilarTopicCount(jsonObj.optInt("similarTopicCount"));
        topicInfo.setMessage(optStringOrNull(jsonObj, "message"));
        topicInfo.setMessageFileId(jsonObj.optInt("messageFileId"));
        topicInfo.setEstimatedTimes(optStringOrNull(jsonObj, "estimatedTimes"));
        topicInfo.setStage(optStringOrNull(jsonObj, "stage"));
        topicInfo.createTimeForAnswer = jsonObj.optLong("createTimeForAnswer");
        topicInfo.questionId = jsonObj.optInt("questionId");
        topicInfo.repeatFlag = jsonObj.optBoolean("repeatFlag");
        String repeatQuestionIds = optStringOrNull(jsonObj, "repeatQuestionIds");
        // A missing key or JSON null gives null, so only present values are trimmed; the first and
        // last characters are dropped, e.g. "[12,34]" becomes "12,34".
        if (!TextUtils.isEmpty(repeatQuestionIds))
        {
            // 去掉首尾的括号
            topicInfo.repeatQuestionIds = repeatQuestionIds.substring(1,
                    repeatQuestionIds.length() - 1);
        }
        // Courses are attached only when the array has entries; otherwise topicInfo.courses is not
        // assigned here.
        JSONArray courseArray = jsonObj.optJSONArray("courses");
        if (null != courseArray && courseArray.length() > 0)
        {
            int length = courseArray.length();
            List<MicroCourseInfo> courseList = new ArrayList<MicroCourseInfo>();
            for (int j = 0; j < length; j++)
            {
                JSONObject obj = courseArray.optJSONObject(j);
                MicroCourseInfo info = new MicroCourseInfo();
                // Each course field checks isNull first, so both a missing key and JSON null give
                // the stated default: −1 for ids, 0 for times and counts, and empty text for
                // strings.
                info.courseId = obj.isNull("id") ? -1 : obj.optInt("id");
                info.createTime = obj.isNull("createTime") ? 0 : obj
                        .optLong("createTime");
                info.userId = obj.isNull("userId") ? -1 : obj.optInt("userId");
                info.title = obj.isNull("title") ? "" : obj.optString("title");
                info.description = obj.isNull("description") ? "" : obj
                        .optString("description");
                info.questionIds = obj.isNull("questionIds") ? "" : obj
                        .optString("questionIds");
                info.coverId = obj.isNull("coverId") ? "" : obj.optString("coverId");
                info.subjectName = obj.isNull("subjectName") ? "" : obj
                        .optString("subjectName");
                info.knowledgePoint = obj.isNull("knowledgePoint") ? "" : obj
                        .optString("knowledgePoint");
                info.videoIds = obj.isNull("newVideoIds") ? "" : obj
                        .optString("newVideoIds");
                info.price = (float)(obj.isNull("price") ? 0: obj.optDouble("price") );// 如果云端未设置课程价格，默认为0
                info.courseCode = obj.isNull("courseCode") ? "" : obj
                        .optString("courseCode");
                info.videoPaths = obj.isNull("videoPaths") ? "" : obj
                        .optString("videoPaths");
                // isDraft is read as a boolean and stored as 1 or 0; an absent or null value gives
                // 0.
                info.isDraft = obj.isNull("isDraft") ? 0 : (obj.optBoolean("isDraft") ? 1 : 0); 
                info.userType = obj.isNull("userType") ? "" : obj
                        .optString("userType");
                // The display name prefers realname and falls back to username when realname is
                // missing, null or empty.
                info.username = obj.isNull("realname") ? "" : obj.optString("realname");
                if (TextUtils.isEmpty(info.username))
                {
                    info.username = obj.isNull("username") ? "" : obj
                            .optString("username");
                }

                info.stage = obj.isNull("stage") ? "" : obj.optString("stage");
                info.isSynchronized = 1;// 来自云端，已经同步

                // totalScore is read as text and parsed by Float.valueOf, so both 4.5 and "4.5"
                // give 4.5f. Text that is not a number throws NumberFormatException, which
                // propagates out of parseTopicInfo.
                info.totalScore = Float.valueOf( obj.isNull("totalScore") ? "0" : obj.optString("totalScore") );
                info.numberOfVotes = obj.isNull("numberOfVotes") ? 0 : obj.optInt("numberOfVotes");
                
                // Sharing defaults to true when canBeShared is missing or null. Otherwise only the
                // value 1 allows sharing, so 0 or 2 gives false.
                info.tempCanBeShared = (obj.isNull("canBeShared") ? true : 1 == obj.optInt("canBeShared"));

                courseList.add(info);
            }

            topicInfo.courses = courseList;
        }

        return topicInfo;
    }

    /**
     * Returns null for a missing key or JSON null, and otherwise the value as text via optString.
     */
    public static String optStringOrNull(JSONObject jsonObj, String name)
    {
        return jsonObj.isNull(name) ? null : jsonObj.optString(name);
    }

    /**
     * 解析获取班级的接口返回数据
     */
    public static List<ClassInfo> parseClassList(String strClass)
    {
        // Stays null unless flag is 0 and data holds at least one entry. Callers therefore get
        // null for empty input, an error flag, an empty array or a parse failure.
        List<ClassInfo> classList = null;

        if (!TextUtils.isEmpty(strClass))
        {
            try
            {
                JSONObject classDataObj = new JSONObject(strClass);

                if (classDataObj.optInt("flag") == 0)
                {
                    JSONArray classArray = classDataObj.optJSONArray("data");
                    if (classArray != null && classArray.length() > 0)
                    {
                        List<ClassInfo> parsedList = new ArrayList<ClassInfo>();
                        int len = classArray.length();
                        for (int i = 0; i < len; i++)
                        {
                            JSONObject aboutYouObj = classArray.optJSONObject(i);
                            ClassInfo info = new ClassInfo();
                            // Missing class fields fall back to optInt's 0 and optString's empty
                            // text.
                            info.classId = aboutYouObj.optInt("classId");
                            info.className = aboutYouObj.optString("className");
                            info.teacherId = aboutYouObj.optInt("teacherId");
                            info.createUserName = aboutYouObj.optString("teacherName");
                            info.subjectName = aboutYouObj.optString("subjectName");

                            parsedList.add(info);
                        }
                        // Assigned only after every entry has been read, so an exception partway
                        // through the loop leaves classList null rather than partly filled.
                        classList = parsedList;
                    }
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        return classList;
    }

    /**
     * Unlike the string parsers, this method lets JSONException escape: getJSONObject throws when
     * an element is not an object. An empty array gives an empty list.
     */
    public static List<TeacherInfo> parseTeacherList(JSONArray jsonArray) throws JSONException
    {
        List<TeacherInfo> teacherList = new ArrayList<TeacherInfo>();
        int len = jsonArray.length();
        for (int i = 0; i < len; i++)
        {
            TeacherInfo teacherInfo = new TeacherInfo();

            JSONObject jsonObj = jsonArray.getJSONObject(i);
            
            teacherInfo.teacherId = jsonObj.isNull("id") ? -1 : jsonObj.optInt("id");
            teacherInfo.userName =  jsonObj.isNull("name") ? "" : jsonObj.optString("name");

            teacherInfo.headerUrlId = jsonObj.isNull("header_picture") ? -1 : jsonObj.optInt("header_picture");

            // headerUrlId starts from header_picture, or −1 when that key is missing or null. It
            // is then replaced by headerPicture when that key holds only digits, so "123" gives
            // 123. A digit string beyond int range makes Integer.parseInt throw.
            String headerPicture = jsonObj.optString("headerPicture");
            if (!TextUtils.isEmpty(headerPicture) && TextUtils.isDigitsOnly(headerPicture))
            {
                teacherInfo.headerUrlId = Integer.parseInt(headerPicture);
            }
            teacherInfo.realName = jsonObj.isNull("realname") ? "" : jsonObj.optString("realname");
            teacherInfo.stage = jsonObj.isNull("stage") ? "" : jsonObj.optString("stage");
            teacherInfo.phoneNumber = jsonObj.isNull("phone_number") ? "" : jsonObj.optString("phone_number");
            // The subject prefers interest_subjects and falls back to interestSubjects when the
            // first key is missing, null or empty.
            teacherInfo.subjectName = jsonObj.isNull("interest_subjects") ? "" : jsonObj.optString("interest_subjects");
            if (TextUtils.isEmpty(teacherInfo.subjectName))
            {
                teacherInfo.subjectName = jsonObj.isNull("interestSubjects") ? "" : jsonObj.optString("interestSubjects");
            }
            teacherInfo.courseNum = jsonObj.isNull("courseNum") ? -1 : jsonObj.optInt("courseNum");
            teacherInfo.classNum = jsonObj.isNull("classNum") ? -1 : jsonObj.optInt("classNum");
            // userType and account are set only when an im object is present; otherwise this
            // method leaves them unset.
            JSONObject imInfo = jsonObj.optJSONObject("im");
            if (null != imInfo)
            {
                teacherInfo.userType = imInfo.isNull("userType") ? "" : imInfo.optString("userType");
                teacherInfo.account = imInfo.isNull("accid") ? "" : imInfo.optString("accid");
            }
            teacherInfo.userTeacherType =  jsonObj.isNull("userTeacherType") ? "" : jsonObj.optString("userTeacherType");
            // The −1 fallback of optInt marks a missing or non-numeric is_creator or schoolId.
            teacherInfo.isCreator =  jsonObj.optInt("is_creator", -1);
            teacherInfo.schoolId = jsonObj.optInt("schoolId", -1);

            teacherList.add(teacherInfo);
        }

        return teacherList;
    }
    
    /**
     * Builds one ReportScoreInfo per month in data. A month whose reportData is missing or empty
     * is dropped, because only months with an exam list are added.
     */
    public static List<ReportScoreInfo> parseReportScoreList(String successResult){
        List<ReportScoreInfo> list = new ArrayList<ReportScoreInfo>();
        if (!TextUtils.isEmpty(successResult))
        {
            try
            {
                JSONObject jsonObject = new JSONObject(successResult);

                ReportScoreInfo info;

                if (jsonObject.optInt("flag") == 0)
                {
                    // A single formatter is created per call and reused for every report. It
                    // renders createTime down to the minute in the device's default locale and
                    // time zone.
                    final SimpleDateFormat FORMAT_YEAR_MONTH_DAY_HM = new SimpleDateFormat(
                            "yyyy年MM月dd日 HH:mm", Locale.getDefault());
                    JSONArray array = jsonObject.optJSONArray("data");
                    if (array != null && array.length() > 0)
                    {
                        for (int i = 0; i < array.length(); i++)
                        {
                            JSONObject object = array.optJSONObject(i);

                            info = new ReportScoreInfo();
                            info.setMonth(object.optString("month"));

                            JSONArray reportdataArray = object.optJSONArray("reportData");
                            List<ReportScoreInfo.ExamDataBean> examDataBeanList = null;
                            if (null != reportdataArray && reportdataArray.length() != 0)
                            {
                                examDataBeanList = new ArrayList<ReportScoreInfo.ExamDataBean>();

                                for (int j = 0; j < reportdataArray.length(); j++)
                                {
                                    JSONObject reportdataArrayObject = reportdataArray.optJSONObject(j);
                                    if (null != reportdataArrayObject){
										String reportId = reportdataArrayObject.optString("reportId");
										// createTime is taken as epoch milliseconds for Date. A
										// missing value gives 0, which formats as the epoch
										// instant in local time.
										long createTime = reportdataArrayObject.optLong("createTime");
										ReportScoreInfo.ExamDataBean examDataBean = new ReportScoreInfo.ExamDataBean();
										examDataBean.setReportId( reportId );
										examDataBean.setExamName( "学情报告" );
										// tempTime keeps the raw milliseconds next to the
										// formatted text, and every entry gets the same fixed exam
										// title.
										examDataBean.setTempTime( createTime );
										examDataBean.setCreateTime( FORMAT_YEAR_MONTH_DAY_HM.format(
														new Date(createTime)) );
										examDataBeanList.add( examDataBean );
                                    }
                                }
                                info.setExamData(examDataBeanList);
                            }

                            // The list is non-null exactly when reportData had entries. If every
                            // entry was a non-object and skipped, the month is still added, with
                            // an empty exam list.
                            if (null != examDataBeanList)
                            {
                                list.add(info);
                            }
                        }
                    }
                }
            }
            catch (Exception e)
            {
                // Any exception ends parsing, including a runtime one from the loop. Months added
                // before it stay in the returned list.
                e.printStackTrace();
            }
        }
        return list;
    }
    
    /**
     * Unlike the other string parsers, this method checks no flag; any response with a data array
     * is read.
     */
    public static List<ReportPupilInfo> parsePupilReportList(String successResult)
    {
        List<ReportPupilInfo> pupilList = new ArrayList<ReportPupilInfo>();

        if (!TextUtils.isEmpty(successResult))
        {
            try
            {
                JSONObject jsonObject = new JSONObject(successResult);
                JSONArray array = jsonObject.optJSONArray("data");
                if (array != null && array.length() > 0)
                {
                    for (int i = 0; i < array.length(); ++i)
                    {
                        JSONObject obj = array.optJSONObject(i);
                        if (null != obj)
                        {
                            ReportPupilInfo pupil = new ReportPupilInfo();
                            // Missing pupil fields fall back to optInt's 0 and optString's empty
                            // text.
                            int pupilId = obj.optInt("pupilId");
                            String pupilName = obj.optString("pupilName");
                            String userName = obj.optString("pupilUsername");
                            String grade = obj.optString("grade");
                            String pupilHeaderPic = obj.optString("pupilHeaderPic");
                            pupil.setPupilId(pupilId);
                            // The shown name is pupilName, or pupilUsername when pupilName is
                            // missing or empty.
                            if (!TextUtils.isEmpty(pupilName)){
								pupil.setPupilName(pupilName);
							}else{
								pupil.setPupilName(userName);
							}
                            pupil.setGrade(grade);
                            pupil.setPupilHeaderPic(pupilHeaderPic);
                            pupilList.add(pupil);
                        }
                    }

                }
            }
            catch (JSONException e)
            {
                // Only JSONException is caught here. Pupils added before the error are still
                // returned.
                e.printStackTrace();
            }
        }

        return pupilList;
    }

}
