/*
 * Looks up the IM account for a user id and type. run() posts both values to the fixed GET_ACCOUNT
 * address. On a flag of 0 the data field becomes the account that getAccount() returns. Otherwise
 * the server's msg, when present, replaces the default error text, and listeners get the matching
 * event.
 */
package com.zennoza.teacher.network.request;

import android.text.TextUtils;

import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.ProtocolAddressManager;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.net.NetworkUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 获取IM用户信息请求
 */
public final class ImUserInfoRequest extends ProtocolRequest {
 
    /**
     * IM用户账号
     */
    private String account;

    /**
     * 用户ID
     */
    private int userId;

    /**
     * 用户类型
     */
    private String userType;

    /**
     * 错误消息
     */
    private String errorMessage;

    public ImUserInfoRequest(int userId, String userType) {
        super(ProtocolAddressManager.GET_ACCOUNT);
        this.userId = userId;
        this.userType = userType;
        errorMessage = "获取信息失败";
    }

    public final String getAccount(){
        return account;
    }

    public final String getErrorMessage(){
        return errorMessage;
    }

    @Override
    public final void run() {
        // The params are built before the try, so only the network and parsing steps are covered
        // by the failure event.
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", String.valueOf(userId));
        params.put("userType", userType);
        AppLogger.debug("-ReqGetImUserInfo----map =" + params);
        try {
            String result = NetworkUtils.httpPost(this, params);
            AppLogger.debug("-ReqGetImUserInfo----result =" + result);
            if(!TextUtils.isEmpty(result)) {
                JSONObject replyObject = new JSONObject(result);
                int flag = replyObject.isNull("flag") ? -1 : replyObject.optInt("flag");
                if (flag == 0) {//成功
                    // A null data still counts as success, with an empty account.
                    account = replyObject.isNull("data") ? "" : replyObject.optString("data");
                    AppLogger.debug("--------ReqGetImUserInfo account = " + account);
                    notifyListeners(Event.EVENT_GET_IM_USER_INFO_SUCCESS, this);
                } else { // 失败
                    // The default text is kept when msg is null.
                    errorMessage = replyObject.isNull("msg") ? errorMessage : replyObject.optString("msg");
                    notifyListeners(Event.EVENT_GET_IM_USER_INFO_FAIL, this);
                }
            } else {
                // An empty reply reports failure but leaves errorMessage at its default.
                notifyListeners(Event.EVENT_GET_IM_USER_INFO_FAIL, this);
            }
        } catch (Exception e) {
            notifyListeners(Event.EVENT_GET_IM_USER_INFO_FAIL, this);
            e.printStackTrace();
        }
    }
}
