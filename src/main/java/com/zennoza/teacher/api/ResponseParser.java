/*
 * Turns the server's JSON replies into the app's model objects through static methods that keep no
 * state. parseDataObject and parseDataArray take a raw reply string, check its "flag" and return
 * only the "data" payload, which callers then pass to the typed parsers; a few typed parsers, such
 * as parseClassInfos and parseTopicInfos, instead take the whole reply object and read its "data"
 * array themselves. parseClassInfos calls parseStudentInfos for each class's "pupils" array. Most
 * string fields go through optStringOrEmpty, so a null or absent key becomes an empty string. List
 * parsers return an empty list for a null or empty array, except parseScores and
 * parseClassPracticesRates, which return null, and fillDailyCounts, which returns null only for a
 * null array.
 */
package com.zennoza.teacher.api;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.zennoza.teacher.activity.HomeworkReportActivity;
import com.zennoza.teacher.common.ClassInfo;
import com.zennoza.teacher.common.ClassPracticesRateInfo;
import com.zennoza.teacher.common.CreateTopicInfo;
import com.zennoza.teacher.common.SmallCourse;
import com.zennoza.teacher.common.StudentInfo;
import com.zennoza.teacher.common.TimePeriod;
import com.zennoza.teacher.common.UserInfo;
import com.zennoza.teacher.utils.JsonParser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ResponseParser
{
    /**
     * Returns "" when the key is absent or holds JSON null; the isNull check comes first because
     * optString turns a JSON null into the text "null". Other values come back in string form,
     * e.g. a number 5 gives "5".
     */
    public static String optStringOrEmpty(JSONObject jsonobject, String key)
    {
        return jsonobject.isNull(key) ? "" : jsonobject.optString(key);
    }

    /**
     * Parses each {"day","count"} element into a DateEntry at midnight of that day in the default
     * time zone. For each parsed entry it finds the first element of from with the same timeMillis
     * and copies the parsed entry's kind onto it, so from is changed in place. Elements with no
     * matching day keep their kind, and when two elements share a day the later one wins. The
     * result lists from's kinds reversed, e.g. kinds [a,b,c] give [c,b,a]. An empty array yields
     * just the reversed kinds, and a missing or malformed day throws ParseException.
     */
    public static ArrayList<Integer> fillDailyCounts(JSONArray dayCounts, List<HomeworkReportActivity.DateEntry> from) throws ParseException, JSONException
    {
        ArrayList<Integer> ret=null;
        if (dayCounts == null)
        {
            ret= null;
        } else{
            SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyy-MM-dd");
            ArrayList<HomeworkReportActivity.DateEntry> datelist = new ArrayList<>(dayCounts.length());
            for (int i = 0, length = dayCounts.length(); i < length; i++)
            {
                JSONObject object = dayCounts.getJSONObject(i);
                String s = object.optString("day");
                datelist.add(new HomeworkReportActivity.DateEntry(object.optInt("count"), simpledateformat.parse(s).getTime()));
            }
            for (HomeworkReportActivity.DateEntry entry:datelist)
            {
                for (int i = 0; i < from.size(); i++)
                {
                    // Matching needs exact millisecond equality, so a date in from must also sit
                    // at midnight in the default time zone for its count to land.
                    if (entry.timeMillis == from.get(i).timeMillis)
                    {
                        from.get(i).kind = entry.kind;
                        break;
                    }
                }
            }
            //这里按倒序输出
            ArrayList<Integer> list=new ArrayList<>(from.size());
            for(int i=from.size()-1;i>=0;i--)
            {
                list.add(from.get(i).kind);
            }
            ret = list;
        }
        return ret;
    }

    /**
     * Rounds each element's "score" to the nearest int through a float, e.g. "87.5" gives 88 and
     * "87.4" gives 87. A null or empty array returns null. Every element must be an object, and a
     * missing or non-numeric score makes Float.valueOf throw NumberFormatException.
     */
    public static synchronized List<Integer> parseScores(JSONArray array)
    {
        List<Integer> list;
        if ((array == null) || array.length() <= 0)
        {
            list = null;
        } else
        {
            list = new ArrayList<>(array.length());
            int length = array.length();
            for (int i = 0; i < length; i++)
            {
                list.add(Integer.valueOf(Math.round(Float.valueOf(array.optJSONObject(i).optString("score")).floatValue())));
            }
        }
        return list;
    }

    /**
     * 解析班级、班级学生
     */
    public static List<ClassInfo> parseClassInfos(JSONObject jsonobject)
    {
        List<ClassInfo> list = new ArrayList<>();
        // Reads the "data" array of the whole reply; a missing or empty array leaves the returned
        // list empty rather than null.
        JSONArray array = jsonobject.optJSONArray("data");
        if (array != null && array.length() > 0)
        {
            for (int j = 0; j < array.length(); j++)
            {
                // Every element is expected to be an object; for any other value optJSONObject
                // gives null and the reads below would throw.
                JSONObject classJson = array.optJSONObject(j);
                ClassInfo classinfo = new ClassInfo();
                classinfo.classId = classJson.optInt("classId");
                classinfo.className = JsonParser.optStringOrNull(classJson, "className");
                classinfo.subjectName = JsonParser.optStringOrNull(classJson, "subjectName");
                classinfo.subjectType = JsonParser.optStringOrNull(classJson, "subjectType");
                classinfo.coopTeacherIds = JsonParser.optStringOrNull(classJson, "coopTeacherIds");
                classinfo.cover = classJson.optInt("cover");
                classinfo.gradeId = classJson.optInt("gradeId");
                classinfo.beCreator = classJson.optBoolean("beCreator");
                classinfo.createUserName = JsonParser.optStringOrNull(classJson, "createUserName");
                // The creator id is read from the key "createrUserId" as spelled, which differs
                // from the field name.
                classinfo.createUserId = classJson.optInt("createrUserId");
                classinfo.teacherTopicCount = classJson.optInt("teacherTopicCount");
                // Each class carries its own pupils array; a class with no pupils gets an empty
                // list from parseStudentInfos, not null.
                classinfo.stuList = (parseStudentInfos(classJson.optJSONArray("pupils")));
                list.add(classinfo);
            }
        }
        return list;
    }

    /**
     * 解析 {"flag":0,"data":{}}
     *
     * @return 当flag=0时，有效，否则null
     */
    public static JSONObject parseDataObject(String response) throws JSONException
    {
        // A null or empty reply returns null without parsing; text that is not a JSON object
        // throws JSONException.
        JSONObject jsonObject = null;
        if (!TextUtils.isEmpty(response))
        {

            jsonObject = new JSONObject(response);
            // An absent flag reads as 0 and so counts as success; any other value, e.g.
            // {"flag":1,"data":{}}, returns null.
            int flag = jsonObject.optInt("flag");
            if (flag != 0)
            {
                jsonObject = null;
            } else
            {
                // Still returns null when flag is 0 but "data" is missing or is not an object.
                jsonObject = jsonObject.optJSONObject("data");
            }
        }
        return jsonObject;
    }

    /**
     * Builds one StudentInfo per element, with strings defaulting to "" and numbers to 0; every
     * element must be an object.
     */
    public static List<StudentInfo> parseStudentInfos(JSONArray array)
    {
        List<StudentInfo> list = new ArrayList<>();
        if (array != null && array.length() > 0)
        {
            for (int i = 0; i < array.length(); i++)
            {
                JSONObject pupilJson = array.optJSONObject(i);
                StudentInfo studentinfo = new StudentInfo();
                studentinfo.pupilId = pupilJson.optInt("pupilId");
                studentinfo.realName = optStringOrEmpty(pupilJson, "pupilName");
                studentinfo.pupilUserName = optStringOrEmpty(pupilJson, "pupilUsername");
                studentinfo.grade = optStringOrEmpty(pupilJson, "grade");
                studentinfo.pupilHeaderPic = optStringOrEmpty(pupilJson, "pupilHeaderPic");
                studentinfo.pupilPhoneNumber = optStringOrEmpty(pupilJson, "pupilPhonenumber");
                // The phone number is read under "pupilPhonenumber" first and, only when that
                // yields empty, under "pupilPhoneNumber", so either spelling in the reply fills
                // the field.
                if(TextUtils.isEmpty(studentinfo.pupilPhoneNumber))
                {
                    studentinfo.pupilPhoneNumber=optStringOrEmpty(pupilJson, "pupilPhoneNumber");
                }
                studentinfo.newTopicCount = pupilJson.optInt("newTopicCount");
                studentinfo.lastViewTime = pupilJson.optLong("lastViewTime");
                // className and classId fall back to "" and 0 when absent or JSON null.
                studentinfo.joinClassName = pupilJson.isNull("className") ? "" : pupilJson.optString("className");
                studentinfo.classId = pupilJson.isNull("classId") ? 0 : pupilJson.optInt("classId");
                list.add(studentinfo);
            }
        }
        return list;
    }

    public static List<CreateTopicInfo> parseTopicInfos(JSONObject object)
    {
        List<CreateTopicInfo> list = new ArrayList<>();
        // Keys in these topic objects are mostly lowercase (topicurl, answerurl, errornum), unlike
        // the camelCase keys that parseTopicSummaries reads.
        JSONArray jsonArray = object.optJSONArray("data");
        if (jsonArray != null && jsonArray.length() > 0)
        {
            for (int i = 0; i < jsonArray.length(); i++)
            {
                JSONObject topicInfoObj = jsonArray.optJSONObject(i);
                // Non-object elements are skipped rather than producing empty entries, so the list
                // can be shorter than the array.
                if (topicInfoObj != null)
                {
                    CreateTopicInfo info = new CreateTopicInfo();
                    info.setTopicId(topicInfoObj.optInt("id"));
                    info.setTopicUrl(optStringOrEmpty(topicInfoObj, "topicurl"));
                    info.setAnswerUrl(optStringOrEmpty(topicInfoObj, "answerurl"));
                    info.setSubjectType(optStringOrEmpty(topicInfoObj, "subjecttype"));
                    info.setTextAnswer(optStringOrEmpty(topicInfoObj, "textanswer"));
                    info.setTopicType(optStringOrEmpty(topicInfoObj, "topictype"));
                    info.setKnowledgePoint(optStringOrEmpty(topicInfoObj, "knowledgepoint"));
                    info.setFaultAnilysis(optStringOrEmpty(topicInfoObj, "faultanilysis"));
                    info.setImportance(optStringOrEmpty(topicInfoObj, "importance"));
                    info.setErrorNum(topicInfoObj.optInt("errornum"));
                    info.setSurmmarize(optStringOrEmpty(topicInfoObj, "surmmarize"));
                    info.setCreateTime(topicInfoObj.optLong("createTime"));
                    info.setLastModify(topicInfoObj.optLong("lastmodify"));
                    info.setIsParentTopic(topicInfoObj.optInt("isParentTopic"));
                    info.setTopicCategory(optStringOrEmpty(topicInfoObj, "topicCategory"));
                    // The pupil id is taken from the "userid" key.
                    info.setPupilId(topicInfoObj.optInt("userid"));
                    info.setIsDraft(topicInfoObj.optInt("isDraft"));
                    info.setTopicSource(optStringOrEmpty(topicInfoObj, "topicSource"));
                    info.setVoiceMsgTime(topicInfoObj.optLong("voiceMsgTime"));
                    info.setVoiceMsgUrl(optStringOrEmpty(topicInfoObj, "voiceMsgUrl"));
                    info.setIsLearn(topicInfoObj.optInt("isLearn"));
                    info.setTopicTag(optStringOrEmpty(topicInfoObj, "topicTag"));
                    info.setSimilarTopicCount(topicInfoObj.optInt("similarTopicCount"));
                    info.setMessage(optStringOrEmpty(topicInfoObj, "message"));
                    info.setMessageFileId(topicInfoObj.optInt("messageFileId"));
                    info.setEstimatedTimes(optStringOrEmpty(topicInfoObj, "estimatedTimes"));
                    info.setStage(optStringOrEmpty(topicInfoObj, "stage"));
                    list.add(info);
                }
            }
        }
        return list;
    }

    /**
     * 解析 {"flag":0,"data":[]}
     *
     * @return 当flag=0时，有效，否则null
     */
    public static JSONArray parseDataArray(String response) throws JSONException
    {
        // Applies the same flag check as parseDataObject but returns the "data" array: null for an
        // empty reply, a nonzero flag, or a payload that is missing or not an array.
        JSONArray jsonarr = null;
        if (!TextUtils.isEmpty(response))
        {
            JSONObject jsonObject = new JSONObject(response);
            int flag = jsonObject.optInt("flag");
            if (flag != 0)
            {
                jsonarr = null;
            } else
            {
                jsonarr = jsonObject.optJSONArray("data");
            }
        }
        return jsonarr;
    }

    /**
     * Takes the payload array itself rather than the whole reply, and, unlike parseTopicInfos,
     * does not skip elements, so every element must be an object.
     */
    public static List<CreateTopicInfo> parsePupilTopicInfos(JSONArray array)
    {
        List<CreateTopicInfo> list = new ArrayList<>();
        if (array != null && array.length() > 0)
        {
            for (int i = 0; i < array.length(); i++)
            {
                JSONObject jsondata = array.optJSONObject(i);
                CreateTopicInfo createtopicinfo = new CreateTopicInfo();
                createtopicinfo.setAnswerUrl(optStringOrEmpty(jsondata, "answerUrl"));
                createtopicinfo.setPupilId(jsondata.optInt("pupilId"));
                createtopicinfo.setPupilName(optStringOrEmpty(jsondata, "pupilName"));
                createtopicinfo.setPupilUsername(optStringOrEmpty(jsondata, "pupilUsername"));
                createtopicinfo.setPupilHeaderPic(optStringOrEmpty(jsondata, "pupilHeaderPic"));
                createtopicinfo.setFlag(1);
                // -1 is the fallback for a missing key; only values of 0 or more are stored, as
                // text, e.g. 1 becomes "1", so a missing or negative value leaves isCorrected as
                // CreateTopicInfo initialises it.
                int tmpCorrected=jsondata.optInt("isCorrected",-1);
                if(tmpCorrected>=0)
                {
                    createtopicinfo.isCorrected=String.valueOf(tmpCorrected);
                }

                list.add(createtopicinfo);
            }

        }
        return list;
    }

    /**
     * Copies only topic id, topic url, knowledge point, pupil name and creation time from each
     * object of the reply's "data" array, skipping non-object elements; every other field keeps
     * its default.
     */
    public static List<CreateTopicInfo> parseTopicSummaries(JSONObject jsonobject)
    {
        List<CreateTopicInfo> list = new ArrayList<CreateTopicInfo>();
        JSONArray jsonarray = jsonobject.optJSONArray("data");
        if (jsonarray != null && jsonarray.length() > 0)
        {
            for (int i = 0; i < jsonarray.length(); i++)
            {
                JSONObject topicJson = jsonarray.optJSONObject(i);
                if (topicJson != null)
                {
                    CreateTopicInfo createtopicinfo = new CreateTopicInfo();
                    createtopicinfo.setTopicId(topicJson.optInt("topicId"));
                    createtopicinfo.setTopicUrl(optStringOrEmpty(topicJson, "topicUrl"));
                    createtopicinfo.setKnowledgePoint(optStringOrEmpty(topicJson, "knowledgePoint"));
                    createtopicinfo.setPupilName(optStringOrEmpty(topicJson, "pupilName"));
                    createtopicinfo.setCreateTime(topicJson.optLong("createTime"));
                    list.add(createtopicinfo);
                }
            }

        }
        return list;
    }

    /**
     * Maps one course object; absent or null strings become "" and absent numbers 0.
     */
    public static SmallCourse parseSmallCourse(JSONObject jsonobject)
    {
        SmallCourse smallcourse = new SmallCourse();
        smallcourse.setGradeName(optStringOrEmpty(jsonobject, "gradeName"));
        JSONArray jsonarray = jsonobject.optJSONArray("periods");
        if (jsonarray != null && jsonarray.length() > 0)
        {
            List<TimePeriod> list = new ArrayList<TimePeriod>();
            for (int i = 0; i < jsonarray.length(); i++)
            {
                JSONObject periodJson = jsonarray.optJSONObject(i);
                if (periodJson != null)
                {
                    // Each period is turned back into text and handed to fastjson, which fills
                    // TimePeriod by matching JSON keys to its properties; periods stays unset when
                    // the array is absent or empty.
                    list.add(JSON.parseObject(periodJson.toString(), TimePeriod.class));
                }
            }

            smallcourse.setPeriods(list);
        }
        smallcourse.setGradeId(jsonobject.optInt("gradeId"));
        smallcourse.setHeaderPicture(optStringOrEmpty(jsonobject, "headerPicture"));
        smallcourse.setIp(optStringOrEmpty(jsonobject, "ip"));
        smallcourse.setClassName(optStringOrEmpty(jsonobject, "className"));
        smallcourse.setSubjectType(optStringOrEmpty(jsonobject, "subjectType"));
        smallcourse.setRealname(optStringOrEmpty(jsonobject, "realname"));
        smallcourse.setClassId(jsonobject.optInt("classId"));
        smallcourse.setTeacherId(jsonobject.optInt("teacherId"));
        smallcourse.setStartTime(jsonobject.optLong("startTime"));
        smallcourse.setStatus(optStringOrEmpty(jsonobject, "status"));
        smallcourse.setUsername(optStringOrEmpty(jsonobject, "username"));
        smallcourse.teachingFeature = optStringOrEmpty(jsonobject, "teachingFeature");
        smallcourse.description = optStringOrEmpty(jsonobject, "description");
        smallcourse.graduatedSchool = optStringOrEmpty(jsonobject, "graduatedSchool");
        smallcourse.schoolAge = optStringOrEmpty(jsonobject, "schoolAge");
        smallcourse.schoolName = optStringOrEmpty(jsonobject, "schoolName");
        smallcourse.teacherUrl = optStringOrEmpty(jsonobject, "teacherUrl");
        smallcourse.teacherPassword = optStringOrEmpty(jsonobject, "teacherPassword");
        smallcourse.price = optStringOrEmpty(jsonobject, "price");
        smallcourse.setFilePath(optStringOrEmpty(jsonobject, "filePath"));
        smallcourse.setCover(optStringOrEmpty(jsonobject, "cover"));
        smallcourse.setAdvertisementPic(optStringOrEmpty(jsonobject, "advertisementPic"));
        return smallcourse;
    }

    /**
     * headerPicture is read as an int into headerUrlId and "days" as a string into signDays;
     * non-object elements are skipped.
     */
    public static List<UserInfo> parseUserInfos(JSONArray array)
    {
        List<UserInfo> list = new ArrayList<UserInfo>();
        if (array != null && array.length() > 0)
        {
            for (int i = 0; i < array.length(); i++)
            {
                JSONObject jsonobject = array.optJSONObject(i);
                if (jsonobject != null)
                {
                    UserInfo userinfo = new UserInfo();
                    userinfo.userId = jsonobject.optInt("userId");
                    userinfo.headerUrlId = jsonobject.optInt("headerPicture");
                    userinfo.realName = optStringOrEmpty(jsonobject, "realname");
                    userinfo.userName = optStringOrEmpty(jsonobject, "username");
                    userinfo.signDays = optStringOrEmpty(jsonobject, "days");
                    list.add(userinfo);
                    if (list.size() >= Integer.MAX_VALUE)
                    {
                        return list;
                    }
                }
            }

        }
        return list;
    }

    /**
     * Reads the same course fields as parseSmallCourse plus goodsId and createUserId, and also
     * builds a period from the object's top-level fields.
     */
    public static SmallCourse parseSmallCourseWithPeriod(JSONObject jsonobject)
    {
        SmallCourse smallcourse = new SmallCourse();
        smallcourse.setGradeName(optStringOrEmpty(jsonobject, "gradeName"));
        JSONArray jsonarray = jsonobject.optJSONArray("periods");
        if (jsonarray != null && jsonarray.length() > 0)
        {
            List<TimePeriod> list = new ArrayList<TimePeriod>();
            for (int i = 0; i < jsonarray.length(); i++)
            {
                JSONObject periodJson = jsonarray.optJSONObject(i);
                if (periodJson != null)
                {
                    list.add(JSON.parseObject(periodJson.toString(), TimePeriod.class));
                }
            }

            smallcourse.setPeriods(list);
        }
        // This single period, built from the object's own period and class start and end fields,
        // is set after the periods array, so it replaces any list set above.
        List<TimePeriod> list = new ArrayList<TimePeriod>();
        TimePeriod timeperiod = new TimePeriod();
        timeperiod.setPeriod(optStringOrEmpty(jsonobject, "period"));
        timeperiod.setClassEndDate(optStringOrEmpty(jsonobject, "classEndDate"));
        timeperiod.setClassEndTime(optStringOrEmpty(jsonobject, "classEndTime"));
        timeperiod.setClassStartDate(optStringOrEmpty(jsonobject, "classStartDate"));
        timeperiod.setClassStartTime(optStringOrEmpty(jsonobject, "classStartTime"));
        list.add(timeperiod);
        smallcourse.setPeriods(list);
        smallcourse.setGradeId(jsonobject.optInt("gradeId"));
        smallcourse.setHeaderPicture(optStringOrEmpty(jsonobject, "headerPicture"));
        smallcourse.setIp(optStringOrEmpty(jsonobject, "ip"));
        smallcourse.setClassName(optStringOrEmpty(jsonobject, "className"));
        smallcourse.setSubjectType(optStringOrEmpty(jsonobject, "subjectType"));
        smallcourse.setRealname(optStringOrEmpty(jsonobject, "realname"));
        smallcourse.setClassId(jsonobject.optInt("classId"));
        smallcourse.setTeacherId(jsonobject.optInt("teacherId"));
        smallcourse.setStartTime(jsonobject.optLong("startTime"));
        smallcourse.setStatus(optStringOrEmpty(jsonobject, "status"));
        smallcourse.setUsername(optStringOrEmpty(jsonobject, "username"));
        smallcourse.setGoodsId(optStringOrEmpty(jsonobject, "goodsId"));
        smallcourse.teachingFeature = optStringOrEmpty(jsonobject, "teachingFeature");
        smallcourse.description = optStringOrEmpty(jsonobject, "description");
        smallcourse.graduatedSchool = optStringOrEmpty(jsonobject, "graduatedSchool");
        smallcourse.schoolAge = optStringOrEmpty(jsonobject, "schoolAge");
        smallcourse.schoolName = optStringOrEmpty(jsonobject, "schoolName");
        smallcourse.teacherUrl = optStringOrEmpty(jsonobject, "teacherUrl");
        smallcourse.teacherPassword = optStringOrEmpty(jsonobject, "teacherPassword");
        smallcourse.setCreateUserId(jsonobject.optInt("createUserId"));
        return smallcourse;
    }

    /**
     * Maps pupil records to UserInfo; non-object elements are skipped.
     */
    public static List<UserInfo> parsePupilUserInfos(JSONArray array)
    {
        List<UserInfo> list = new ArrayList<UserInfo>();
        if (array != null && array.length() > 0)
        {
            for (int i = 0; i < array.length(); i++)
            {
                JSONObject jsonobject = array.optJSONObject(i);
                if (jsonobject != null)
                {
                    UserInfo userinfo = new UserInfo();
                    userinfo.userId = jsonobject.optInt("pupilId");
                    // headerUrlId is fixed at -1 here, and the picture is instead stored as the
                    // string from "pupilHeaderPic" in headerPicture.
                    userinfo.headerUrlId = -1;
                    userinfo.headerPicture = optStringOrEmpty(jsonobject, "pupilHeaderPic");
                    userinfo.realName = optStringOrEmpty(jsonobject, "pupilName");
                    // The user name key is "pupilUserName", with a capital N, unlike the
                    // "pupilUsername" read by parseStudentInfos.
                    userinfo.userName = optStringOrEmpty(jsonobject, "pupilUserName");
                    userinfo.signDays = optStringOrEmpty(jsonobject, "days");
                    list.add(userinfo);
                }
            }

        }
        return list;
    }

    public static List<UserInfo> parseTeacherUserInfos(JSONArray array)
    {
        List<UserInfo> list = new ArrayList<UserInfo>();
        if (array != null && array.length() > 0)
        {
            for (int i = 0; i < array.length(); i++)
            {
                JSONObject jsonobject = array.optJSONObject(i);
                if (jsonobject != null)
                {
                    UserInfo userinfo = new UserInfo();
                    userinfo.userId = jsonobject.optInt("teacherId");
                    userinfo.classId = jsonobject.optInt("classId");
                    userinfo.headerUrlId = jsonobject.optInt("headerPicture");
                    userinfo.realName = optStringOrEmpty(jsonobject, "realname");
                    userinfo.userName = optStringOrEmpty(jsonobject, "username");
                    // A non-empty "name" is appended after a slash: realname "A" with name "B"
                    // gives real name "A/B"; with an empty realname it goes on the user name
                    // instead, so username "U" becomes "U/B"; an empty name changes nothing.
                    String name = optStringOrEmpty(jsonobject, "name");
                    if (!TextUtils.isEmpty(userinfo.realName))
                    {
                        if (!TextUtils.isEmpty(name))
                        {
                            userinfo.realName = userinfo.realName + "/" + name;
                        }
                    } else if (!TextUtils.isEmpty(name))
                    {
                        userinfo.userName = userinfo.userName + "/" + name;
                    }
                    // For teachers signDays holds the "percent" value rather than a day count.
                    userinfo.signDays = optStringOrEmpty(jsonobject, "percent");
                    list.add(userinfo);
                }
            }

        }
        return list;
    }

    /**
     * Returns null for a null or empty array; non-object elements are skipped, so the list can be
     * shorter than the array.
     */
    public static List<ClassPracticesRateInfo> parseClassPracticesRates(JSONArray array)
    {
        List<ClassPracticesRateInfo> list = null;
        if (array != null && array.length() > 0)
        {
            list = new ArrayList<ClassPracticesRateInfo>(array.length());
            for (int i = 0; i < array.length(); i++)
            {
                JSONObject jsonobject = array.optJSONObject(i);
                ClassPracticesRateInfo classpracticesrateinfo = new ClassPracticesRateInfo();
                if (jsonobject != null)
                {
                    String questionNumber = jsonobject.optString("questionNumber");
                    String questionType = jsonobject.optString("questionType");
                    String stdAnswer = jsonobject.optString("stdAnswer");
                    classpracticesrateinfo.setQuestionNumber(questionNumber);
                    classpracticesrateinfo.setQuestionType(questionType);
                    classpracticesrateinfo.setStdAnswer(stdAnswer);
                    JSONArray answers = jsonobject.optJSONArray("answers");
                    // answers stays unset when the array is absent or empty.
                    if (answers != null && answers.length() > 0)
                    {
                        List<ClassPracticesRateInfo.AnswersBean> answerList = new ArrayList<ClassPracticesRateInfo.AnswersBean>(answers.length());
                        for (int j = 0; j < answers.length(); j++)
                        {
                            JSONObject jsonanswers = answers.optJSONObject(j);
                            if (jsonanswers != null)
                            {
                                ClassPracticesRateInfo.AnswersBean answer = new ClassPracticesRateInfo.AnswersBean();
                                // count is -1 when the answer has no "count" key.
                                answer.setCount(jsonanswers.optInt("count", -1));
                                // For questionType "0" the answer text comes from "textAnswer";
                                // for any other type the "isCorrected" value is stored as text,
                                // e.g. isCorrected 1 gives "1".
                                if ("0".equals(questionType))
                                {
                                    answer.setTextAnswer(jsonanswers.optString("textAnswer"));
                                } else
                                {
                                    answer.setTextAnswer(jsonanswers.optString("isCorrected"));
                                }

                                answerList.add(answer);
                            }
                        }
                        classpracticesrateinfo.setAnswers(answerList);
                    }
                    list.add(classpracticesrateinfo);

                }
            }

        }
        return list;
    }
}
