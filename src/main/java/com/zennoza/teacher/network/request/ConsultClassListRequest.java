/*
 * Fetches one page of consultation classes for a user, eight classes per page, and maps the
 * reply's 'data' array onto FeeClassInfo objects with fastjson. run() posts userId, page number
 * and page size, then fires a success event on flag 0 or a failure event otherwise. On a failure
 * reply it stores the server's 'msg' in errorMsg for listeners to read.
 */
package com.zennoza.teacher.network.request;

import com.alibaba.fastjson.JSON;
import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.FeeClassInfo;
import com.zennoza.teacher.common.ProtocolAddressManager;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.net.NetworkUtils;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ConsultClassListRequest extends ProtocolRequest {
    private int userId;
    private int pageNum;
    private String errorMsg;
    private List<FeeClassInfo> consultClassInfos;

    public ConsultClassListRequest(int userId, int pageNum) {
        super(ProtocolAddressManager.GET_CONSULT_CLASS_LIST);

        this.userId = userId;
        this.pageNum = pageNum;

        // Default message, kept when the server sends no 'msg' or the call fails before a reply is
        // parsed.
        errorMsg = "获取咨询班级列表失败";
    }

    public final List<FeeClassInfo> getConsultClassInfos() {
        return consultClassInfos;
    }

    public final String getErrorMsg() {
        return errorMsg;
    }

    @Override
    public final void run() {
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", String.valueOf(userId));
        map.put("_pageNum", String.valueOf(pageNum));
        map.put("_pageSize", "8");
        AppLogger.debug("---001---ReqGetChargeClassList = " + map.toString());
        try {
            String result = NetworkUtils.httpPost(this, map);
            AppLogger.debug("---002---ReqGetChargeClassList---result = " + result);

            // Only a null result counts as no reply; an empty string reaches the JSON parser,
            // throws, and ends in the catch as failure.
            if (result != null) {
                JSONObject json = new JSONObject(result);
                JSONArray jsonArray;
                // Here a missing flag defaults to 1, which still fails because only 0 counts as
                // success.
                int flag = json.isNull("flag") ? 1 : json.optInt("flag");
                if (flag == 0) {
                    jsonArray = json.optJSONArray("data");
                    if (jsonArray != null && jsonArray.length() > 0) {
                        // The list stays null when 'data' is missing or empty, although success is
                        // still reported.
                        consultClassInfos = JSON.parseArray(jsonArray.toString(), FeeClassInfo.class);
                    }
                    notifyListeners(Event.EVENT_GET_CONSULT_CLASS_LIST_SUCCESS, this);
                }
                else{
                    // The server's 'msg' replaces the default only when it is present and not
                    // null.
                    errorMsg = json.isNull("msg") ? errorMsg : json.optString("msg");
                    notifyListeners(Event.EVENT_GET_CONSULT_CLASS_LIST_FAIL, this);
                }
            }
            else{
                notifyListeners(Event.EVENT_GET_CONSULT_CLASS_LIST_FAIL, this);
            }
        } catch (Exception e) {
            // An exception leaves errorMsg at its current value and reports failure.
            notifyListeners(Event.EVENT_GET_CONSULT_CLASS_LIST_FAIL, this);
            e.printStackTrace();
        }
    }
}
