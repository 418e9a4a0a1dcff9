/*
 * Sends a paged topic-filter query to the server and keeps the returned topic list for listeners
 * to read. run() builds a form map in which filterType picks the dataType and the key used for the
 * ID. It then adds the student, knowledge-point and flag fields, and adds a page number only when
 * one above zero was set. A flag of 0 in the response parses the data array into CreateTopicInfo
 * objects and fires event 254. Any other flag, an empty body or any exception fires event 255.
 * Callers set the subject, students, knowledge points and page before run() and read getTopics()
 * after the event.
 */
package com.zennoza.teacher.network.request;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.zennoza.teacher.common.CreateTopicInfo;
import com.zennoza.teacher.common.ProtocolAddressManager;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.net.NetworkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FilterTopicsPagedRequest extends ProtocolRequest {
    /**
     * Sent as class_id, teacher_id or school_id depending on filterType, and always as a decimal
     * string.
     */
    private int id; // 查询对象ID（班级、教师或学校ID）

    private int isToday; // 当天或非当天的题目标识

    private int isSpoken; // 语音提问或非语音提问标识

    private int isUrgent; // 急需解答题目标识

    /**
     * Only 0, 1 and 2 choose a dataType; any other value leaves both dataType and the ID out of
     * the map. In this class only resetFilterType writes it, and it writes 0.
     */
    private int filterType = 0; // 筛选类型：0按班筛选，1按老师筛选，2按学校筛选

    private String subjectName; // 按科目筛选

    /**
     * Starts as an empty list, so getTopics() does not return null. It is replaced only by a
     * successful response with a non-empty data array; otherwise it keeps its earlier contents.
     */
    private List<CreateTopicInfo> topics;

    private String studentIds; // 按学生筛选

    private String knowledges; // 知识点筛选

    /**
     * -1 means no page. Any value of 0 or less leaves _pageNum out, so setPageNum(0) sends no page
     * while setPageNum(2) sends _pageNum=2.
     */
    private int pageNum = -1; // 页码（大于0时才上传）

    public FilterTopicsPagedRequest(int id) {
        // The address is looked up by the class object's toString(), which is "class " followed by
        // the fully qualified class name.
        super(ProtocolAddressManager.instance().getProtocolAddress(FilterTopicsPagedRequest.class.toString()));
        this.id = id;
        // These three flags start at 0 and are sent as "0"; no setter in this class changes them.
        this.isToday = 0;
        this.isSpoken = 0;
        this.isUrgent = 0;
        topics = new ArrayList<CreateTopicInfo>();
    }

    public final void resetFilterType() {
        this.filterType = 0;
    }

    /**
     * 设置页码
     * 
     * @param pageNum
     */
    public final void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public final void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    /**
     * Returns the held list itself, not a copy; after a successful non-empty parse this is a
     * different list object than before.
     */
    public final List<CreateTopicInfo> getTopics() {
        return topics;
    }

    public final void setStudentIds(String studentIds) {
        this.studentIds = studentIds;
    }

    public final void setKnowledges(String knowledges) {
        this.knowledges = knowledges;
    }

    @Override
    public void run() {
        try {
            HashMap<String, String> map = new HashMap<String, String>();
            switch (filterType) {
                case 0:// 按班筛选
                    map.put("dataType", "topic_filter_by_class");
                    map.put("class_id", String.valueOf(id));
                    // subject_name is sent only for the class filter. A null subjectName goes into
                    // the map as a null value.
                    map.put("subject_name", subjectName); // 可针对某科目筛选某班级题目
                    break;
                case 1:// 按老师筛选
                    map.put("dataType", "topic_filter_by_teacher");
                    map.put("teacher_id", String.valueOf(id));
                    break;
                case 2:// 按学校筛选
                    map.put("dataType", "topic_filter_by_school");
                    map.put("school_id", String.valueOf(id));
                    break;
                default:
                    break;
            }
            // These keys are added for every filter type, even when the values are null.
            map.put("student_ids", studentIds);
            map.put("knowledges", knowledges);
            map.put("is_today", String.valueOf(isToday));
            map.put("is_spoken", String.valueOf(isSpoken));
            map.put("is_urgent", String.valueOf(isUrgent));
            if (pageNum > 0) {
                map.put("_pageNum", String.valueOf(pageNum)); // 页码
            }
            AppLogger.debug("--001-----ReqGetTopicListBySutIdsOrKnowledgeWithPage---map = " + map);
            String result = NetworkUtils.httpPost(this, map);
            AppLogger.debug("--002-----ReqGetTopicListBySutIdsOrKnowledgeWithPage----result = " + result);
            if (!TextUtils.isEmpty(result)) {
                JSONObject jsonObject = new JSONObject(result);
                // A missing or null flag becomes -1 and takes the failure branch. A flag that is
                // not a number makes getInt throw, and the catch reports failure.
                int flag = jsonObject.isNull("flag") ? -1 : jsonObject.getInt("flag");
                switch (flag) {
                    case 0:
                        // optJSONArray returns null when data is absent or not an array. In that
                        // case a success still fires 254 and topics is left unchanged.
                        JSONArray array = jsonObject.optJSONArray("data");
                        if (array != null && array.length() > 0) {
                            topics = JSON.parseArray(array.toString(), CreateTopicInfo.class);
                        }
                        // Fired after topics is assigned, so a listener that reads getTopics()
                        // sees the new list.
                        notifyListeners(254, this);
                        break;
                    default:
                        notifyListeners(255, this);
                        break;
                }
            } else {
                notifyListeners(255, this);
            }
        } catch (Exception e) {
            notifyListeners(255, this);
            e.printStackTrace();
        }
    }
}
