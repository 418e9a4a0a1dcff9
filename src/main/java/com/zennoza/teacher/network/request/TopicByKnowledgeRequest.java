/*
 * Fetches the topics of one class that match given knowledge points, either for a single chosen
 * day or from six days back. run sends the class id, the knowledges, the subject name and three
 * fixed zero flags, then picks the date parameters. On a zero flag, fastjson maps the data array
 * into CreateTopicInfo objects. Callers read getTopicList after the success event; any kind of
 * failure announces the failure event.
 */
package com.zennoza.teacher.network.request;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.zennoza.teacher.common.ClassInfo;
import com.zennoza.teacher.common.CreateTopicInfo;
import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.ProtocolAddressManager;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.net.NetworkUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class TopicByKnowledgeRequest extends ProtocolRequest {
    private ClassInfo classInfo;
    private Context context;
    private boolean useDateRange;
    private List<CreateTopicInfo> topicList;
    private String knowledges;
    /**
     * Formats as year-month-day in the default time zone; each request holds its own instance.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private String date;

    public TopicByKnowledgeRequest(Context context, ClassInfo info, String knowledges,
            boolean userDate, String date) {
        super(ProtocolAddressManager.instance().getProtocolAddress(""));
        this.context = context;
        classInfo = info;
        this.knowledges = knowledges;
        useDateRange = userDate;
        this.date = date;
    }

    public final List<CreateTopicInfo> getTopicList() {
        return topicList;
    }

    @Override
    public final void run() {
        super.run();
        try {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("dataType", "topic_filter_by_class");
            // classInfo must be non-null here; a NullPointerException is caught below and reported
            // as failure.
            map.put("class_id", "" + classInfo.classId);
            map.put("knowledges", knowledges);
            map.put("subject_name", classInfo.subjectName);
            map.put("is_today", "0");
            map.put("is_spoken", "0");
            map.put("is_urgent", "0");
            // When useDateRange is set, from and to get the same value, so the query covers just
            // that date.
            if (useDateRange) {
                map.put("create_time_from", date);
                map.put("create_time_to", date);
            } else {
                // Six days back from now.
                map.put("create_time_from", dateFormat.format(new Date(System.currentTimeMillis() - 518400000L)));
            }
            // The six-days-back date is computed again here only for the log, separately from the
            // value placed in the map.
            AppLogger.debug("--ReqGetTopicByClassIdAndKnowledge-date="
                    + dateFormat.format(new Date(System.currentTimeMillis() - 518400000L))
                    + ",mDate=" + date);
            AppLogger.debug("--ReqGetTopicByClassIdAndKnowledge-----map=" + map);
            String result = NetworkUtils.httpPost(this, map);
            AppLogger.debug("--ReqGetTopicByClassIdAndKnowledge-----result=" + result);
            if (!TextUtils.isEmpty(result)) {
                JSONObject jsonObject = new JSONObject(result);
                // A missing flag counts as -1 and is treated as failure.
                int code = jsonObject.isNull("flag") ? -1 :
                            jsonObject.optInt("flag");
                if (code == 0) {
                    JSONArray data = jsonObject.optJSONArray("data");
                    // An absent or empty data array leaves topicList as it was, null on a first
                    // run, yet success is still reported.
                    if (data != null && data.length() > 0) {
                        // fastjson binds each array element to a CreateTopicInfo by matching its
                        // keys to that class's properties.
                        topicList = JSON.parseArray(data.toString(), CreateTopicInfo.class);
                    }
                    AppLogger.debug("--ReqGetTopicByClassIdAndKnowledge-----notifyListener  EVENT_GET_TOPIC_BY_KNOWLEDGE_SUCCESS=");
                    notifyListeners(Event.EVENT_GET_TOPIC_BY_KNOWLEDGE_SUCCESS, this);
                } else {
                    notifyListeners(Event.EVENT_GET_TOPIC_BY_KNOWLEDGE_FAILED, this);
                }
            } else {
                notifyListeners(Event.EVENT_GET_TOPIC_BY_KNOWLEDGE_FAILED, this);
            }
        } catch (Exception e) {
            AppLogger.debug("--ReqGetTopicByClassIdAndKnowledge-----e=" + e);
            e.printStackTrace();
            notifyListeners(Event.EVENT_GET_TOPIC_BY_KNOWLEDGE_FAILED, this);
        }
    }
}
