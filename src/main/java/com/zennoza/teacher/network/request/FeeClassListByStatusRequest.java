/*
 * Loads a user's fee-charging classes, either running or ended, from one of two endpoints picked
 * by the status string. run posts the user id and an optional page number. It parses the "data"
 * array of a flag-0 reply into FeeClassInfo objects with fastjson and notifies listeners; callers
 * then read getFeeClasses.
 */
package com.zennoza.teacher.network.request;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.FeeClassInfo;
import com.zennoza.teacher.common.ProtocolAddressManager;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.net.NetworkUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取进行中或已结束的收费班级列表
 * 
 */
public final class FeeClassListByStatusRequest extends ProtocolRequest {

    private int userId;
    private List<FeeClassInfo> feeClasses;
    /**
     * -1 means no page. run sends _pageNum only when the value is above 0, so setPageNum(0) also
     * leaves it out.
     */
    private int pageNum = -1;

    public FeeClassListByStatusRequest(int userId, String status) {
        // "ONLINE" selects the ongoing-class endpoint and "OFFLINE" the ended one. The match is
        // case-sensitive, and any other value, including null, calls neither setUrl.
        if ("ONLINE".equals(status)) {
            setUrl(ProtocolAddressManager.GET_FEE_CLASS_LIST_ON_GOING_BY_USER_ID);
        } else if ("OFFLINE".equals(status)) {
            setUrl(ProtocolAddressManager.GET_FEE_CLASS_LIST_HAS_END_BY_USER_ID);
        }
        this.userId = userId;
    }

    public final List<FeeClassInfo> getFeeClasses() {
        return feeClasses;
    }

    public final void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    @Override
    public final void run() {
        super.run();
        try {
            Map<String, String> map = new HashMap<String, String>();
            map.put("userId", String.valueOf(userId));
            if (pageNum > 0) {
                map.put("_pageNum", String.valueOf(pageNum));
            }
            AppLogger.debug("------ReqGetFeeClassListByStatus--map=" + map);
            String result = NetworkUtils.httpPost(this, map);
            AppLogger.debug("------ReqGetFeeClassListByStatus----result = " + result);
            if (!TextUtils.isEmpty(result)) {
                JSONObject jsonObject = new JSONObject(result);
                // A missing or null flag counts as -1, which is failure. A non-numeric flag makes
                // getInt throw, and the catch below reports failure.
                int flag = jsonObject.isNull("flag") ? -1 : jsonObject.getInt("flag");
                if (flag == 0) {
                    JSONArray array = jsonObject.optJSONArray("data");
                    // With no data array or an empty one, feeClasses keeps its previous value
                    // (null on a new request) while success is still reported.
                    if (array != null && array.length() > 0) {
                        feeClasses = JSON.parseArray(array.toString(), FeeClassInfo.class);
                    }
                    notifyListeners(Event.EVENT_GET_FEE_CLASS_LIST_BY_ID_SUCCESS, this);
                } else {
                    notifyListeners(Event.EVENT_GET_FEE_CLASS_LIST_BY_ID_FAILED, this);
                }
            } else {
                notifyListeners(Event.EVENT_GET_FEE_CLASS_LIST_BY_ID_FAILED, this);
            }
        } catch (Exception e) {
            e.printStackTrace();
            notifyListeners(Event.EVENT_GET_FEE_CLASS_LIST_BY_ID_FAILED, this);
        }
    }

}
