/*
 * Reads a school's account figures in one of two modes, chosen by the constructor. The
 * one-argument constructor sets mode 1, which asks for a summary of income, yesterday's income and
 * balance. The two-argument constructor sets mode 2, which asks for one page of transaction
 * records. Each mode has its own endpoint, success event and failure event. run() fills either
 * amounts or withdrawList. On failure, notifyFailed() chooses the mode's failure event, and
 * message holds the server's msg when it gave one.
 */
package com.zennoza.teacher.network.request;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.ProtocolAddressManager;
import com.zennoza.teacher.common.WithdrawInfo;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.net.NetworkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 得到交易信息
 */
public final class GetTransactionInfoRequest extends ProtocolRequest {
    /**
     * Sent as schoolId in both modes.
     */
    private int schoolId; // 学校ID

    /**
     * Used only in mode 2, where it is sent as _pageNum.
     */
    private int pageNum; // 页码

    // 1--得到收入和账号余额等信息
    // 2--得到交易记录
    private int mode;

    /**
     * Allocated only in mode 1 and holds income, incomeYestoday and balance in that order; it is
     * null in mode 2.
     */
    private int[] amounts;

    /**
     * Allocated only in mode 2 and null in mode 1.
     */
    private List<WithdrawInfo> withdrawList;

    /**
     * Keeps this default unless a failing response carries a non-null msg.
     */
    private String message = "获取信息失败";

    public GetTransactionInfoRequest(int schoolId) {
        super(ProtocolAddressManager.GET_ACCOUNT_MONEY_INFO);
        this.schoolId = schoolId;
        mode = 1;
        amounts = new int[3];
    }

    public GetTransactionInfoRequest(int schoolId, int pageNum) {
        super(ProtocolAddressManager.GET_TRANSLATION_INFO_LIST);
        this.schoolId = schoolId;
        this.pageNum = pageNum;
        mode = 2;
        withdrawList = new ArrayList<WithdrawInfo>();
    }

    @Override
    public final void run() {
        // The map is built before the try, so only the network call and parsing are covered by the
        // catch.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("schoolId", String.valueOf(schoolId));// 学校ID
        switch (mode) {
            case 2:
                map.put("_pageNum", String.valueOf(pageNum));// 页码
                // Page size is fixed at four records per request.
                map.put("_pageSize", "4");// 每页大小
                break;
        }
        AppLogger.debug("--001----ReqGetTransactionInfo--" + map.toString());
        try {
            String result = NetworkUtils.httpPost(this, map);
            AppLogger.debug("--002-----ReqGetTransactionInfo----result = " + result);
            if (!TextUtils.isEmpty(result)) {
                JSONObject jsonObject = new JSONObject(result);
                int flag = jsonObject.isNull("flag") ? -1 : jsonObject.getInt("flag");
                switch (flag) {
                    case 0:// 相应成功
                        switch (mode) {
                            case 1:
                                JSONObject data = jsonObject.getJSONObject("data");
                                // optInt gives 0 for a missing or non-numeric field, so a partial
                                // summary still counts as success.
                                amounts[0] = data.optInt("income");
                                amounts[1] = data.optInt("incomeYestoday");
                                amounts[2] = data.optInt("balance");
                                notifyListeners(Event.EVENT_GET_ACCOUNT_MONEY_SUCCESS, this);
                                break;
                            case 2:
                                // getJSONArray throws when data is missing or not an array, and
                                // the catch then calls notifyFailed().
                                withdrawList = JSON.parseArray(jsonObject.getJSONArray("data").toString(), WithdrawInfo.class);
                                notifyListeners(Event.EVENT_GET_TRANSACTION_LIST_SUCCESS, this);
                                break;
                        }
                        break;
                    default:// 请求失败
                        // Only a non-null msg replaces the default text.
                        message = jsonObject.isNull("msg") ? message : jsonObject.optString("msg");
                        notifyFailed();
                        break;
                }
            } else {
                notifyFailed();
            }
        } catch (Exception e) {
            notifyFailed();
            e.printStackTrace();
        }
    }

    /**
     * 通知请求失败
     */
    private void notifyFailed() {
        // mode is set to 1 or 2 only by the constructors, so exactly one failure event fires.
        switch (mode) {
            case 1:
                notifyListeners(Event.EVENT_GET_ACCOUNT_MONEY_FAIL, this);
                break;
            case 2:
                notifyListeners(Event.EVENT_GET_TRANSACTION_LIST_FAIL, this);
                break;
        }
    }

    /**
     * Returns the internal array, not a copy, and null in mode 2.
     */
    public final int[] getAmounts() {
        return amounts;
    }

    /**
     * Returns the parsed list, or null in mode 1.
     */
    public final List<WithdrawInfo> getWithdrawList() {
        return withdrawList;
    }

    /**
     * Either the default text or the server's msg from the last failing response.
     */
    public final String getMessage() {
        return message;
    }

}
