/*
 * Fetches a page of high-frequency topics for a class and subject in the class's smart-sort order.
 * The caller must call setRankSortMode() before run(). Otherwise run() throws inside its own try,
 * and listeners get the failure event 156 without any request being sent. On a flag of 0 the data
 * array is mapped to CreateTopicInfo objects with fastjson, and event 155 is sent.
 */
package com.zennoza.teacher.network.request;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.zennoza.teacher.common.CreateTopicInfo;
import com.zennoza.teacher.common.ProtocolAddressManager;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.net.NetworkUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取班级的高频题列表的HTTP协议实现类
 */

public final class HighFrequencyTopicsRequest extends ProtocolRequest {

    private String classId;

    private String subjectType;

    /**
     * 是否获取班级智能排序列表，默认为false，未设置时请求会失败
     */
    private boolean rankSortMode = false;

    private Context context;

    private String resultCode;

    private List<CreateTopicInfo> topics;

    private int pageNum = 1;

    public HighFrequencyTopicsRequest(Context context, String classId, int pageNum, String subjectType) {
        // The address comes from the protocol table, looked up with an empty key.
        super(ProtocolAddressManager.instance().getProtocolAddress(""));

        this.context = context;
        this.classId = classId;
        this.pageNum = pageNum;
        this.subjectType = subjectType;
        this.resultCode = "0";
    }

    /**
     * 设置为：获取班级的智能排序的高频题列表
     */
    public final void setRankSortMode() {
        rankSortMode = true;
    }

    public final List<CreateTopicInfo> getTopics() {
        return topics;
    }

    @Override
    public final void run() {
        // The parent's run() is invoked before the request is built.
        super.run();
        try {
            Map<String, String> niceParams = new HashMap<String, String>();
            if (rankSortMode) {
                niceParams.put("dataType", "get_highfrequency_topics_classId_removedu");
                niceParams.put("classId", classId);
                niceParams.put("subjectType", subjectType);
                niceParams.put("_pageNum", String.valueOf(pageNum));
            } else {
                // The catch below turns this into event 156, so nothing is posted.
                throw new IllegalArgumentException("该接口只获取班级智能排序列表 className=" + getClass().getName());
            }
            AppLogger.debug("--ReqGetHighFrequencyTopicsByClassId-----map=" + niceParams);
            // Http返回结果
            String result = NetworkUtils.httpPost(this, niceParams);
            AppLogger.debug("--ReqGetHighFrequencyTopicsByClassId-----result=" + result);
            if (!TextUtils.isEmpty(result)) {
                JSONObject replyObject = new JSONObject(result);
                int flag = replyObject.isNull("flag") ? -1 : replyObject.optInt("flag");
                if (flag == 0) {// 成功
                    JSONArray topicsArray = replyObject.optJSONArray("data");
                    // An empty or missing data array leaves topics null, yet event 155 is still
                    // sent, so getTopics() can return null after success.
                    if (topicsArray != null && topicsArray.length() > 0) {
                        // The array is turned back into text so that fastjson can bind each
                        // element to a CreateTopicInfo.
                        this.topics = JSON.parseArray(topicsArray.toString(), CreateTopicInfo.class);
                    }
                    notifyListeners(155, this);
                } else {
                    notifyListeners(156, this);
                }
            } else {// 获取失败
                notifyListeners(156, this);
            }
        } catch (Exception e) {
            e.printStackTrace();
            notifyListeners(156, this);
        }
    }
}
