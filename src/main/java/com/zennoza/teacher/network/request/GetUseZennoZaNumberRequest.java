/*
 * Asks the server how many accounts a school has in total and how many are used. run() posts the
 * school ID with a fixed dataType. On a success flag it reads the used and all counts and fires
 * the success event. Any other flag, an empty body or an exception fires the failure event. A
 * failing response's msg, when present, replaces the default message.
 */
package com.zennoza.teacher.network.request;

import android.text.TextUtils;

import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.ProtocolAddressManager;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.net.NetworkUtils;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 获取学校使用错题宝的数目
 */
public class GetUseZennoZaNumberRequest extends ProtocolRequest {
    private int schoolId; // 学校ID

    /**
     * Stays 0 until a success response sets it.
     */
    private int totalCount; // 总数

    /**
     * Stays 0 until a success response sets it.
     */
    private int usedCount; // 已使用数目

    /**
     * Replaced only by a non-null msg in a failing response.
     */
    private String message = "获取数量失败";

    public GetUseZennoZaNumberRequest(int schoolId) {
        super(ProtocolAddressManager.instance().getProtocolAddress(GetUseZennoZaNumberRequest.class.toString()));
        this.schoolId = schoolId;
    }

    public final int getUsedCount() {
        return usedCount;
    }

    public final int getTotalCount() {
        return totalCount;
    }

    public final String getMessage() {
        return message;
    }

    @Override
    public void run() {
        try {
            HashMap<String, String> maps = new HashMap<String, String>();
            maps.put("dataType", "school_find_user_num");
            // Sent as the decimal form of the int, so 0 is sent as "0".
            maps.put("schoolId", Integer.toString(schoolId));
            AppLogger.debug("--001----ReqGetUseZennoZaNumber--" + maps.toString());
            final String result = NetworkUtils.httpPost(this, maps);
            AppLogger.debug("--002-----ReqGetUseZennoZaNumber----result = " + result);
            if (!TextUtils.isEmpty(result)) {
                final JSONObject root = new JSONObject(result);
                // A missing or null flag maps to -1 and leads to the failure event.
                int flag = root.isNull("flag") ? -1 : root.getInt("flag");
                switch (flag) {
                    case 0:// 相应成功
                        // getJSONObject throws when data is missing or not an object, which the
                        // catch reports as failure.
                        JSONObject data = root.getJSONObject("data");
                        if (data != null) {
                            // Null or missing counts become 0, so {"used":12,"all":null} gives
                            // usedCount 12 and totalCount 0.
                            usedCount = data.isNull("used") ? 0 : data.optInt("used");
                            totalCount = data.isNull("all") ? 0 : data.optInt("all");
                        }
                        notifyListeners(Event.EVENT_GET_USE_ZENNOZA_NUMBER_SUCCESS, this);
                        break;
                    default:// 请求失败
                        // The failure event fires after message is updated, so listeners can read
                        // it through getMessage().
                        message = root.isNull("msg") ? message : root.optString("msg");
                        notifyListeners(Event.EVENT_GET_USE_ZENNOZA_NUMBER_FAILD, this);
                        break;
                }
            } else {
                notifyListeners(Event.EVENT_GET_USE_ZENNOZA_NUMBER_FAILD, this);
            }
        } catch (Exception e) {
            // Errors from httpPost or from parsing end here as the failure event.
            notifyListeners(Event.EVENT_GET_USE_ZENNOZA_NUMBER_FAILD, this);
            e.printStackTrace();
        }
    }
}
