/*
 * Fetches a school's fee classes from one of two endpoints, picked in the constructor by whether
 * audited or unaudited classes are wanted, and posts the school id as form data. run() sends the
 * request, checks the reply's 'flag', maps the 'data' array onto FeeClassInfo objects with
 * fastjson, and then fires a success or failure event. Listeners read the result through
 * getFeeClassInfos().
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

import org.json.JSONArray;
import org.json.JSONObject;

public final class ApproveFeeClassListRequest extends ProtocolRequest {
    private int schoolId;
    private boolean auditedOnly;
    /**
     * Stays null until a successful reply carries a non-empty 'data' array, so a success event can
     * arrive while this is still null.
     */
    private List<FeeClassInfo> feeClassInfos;

    public ApproveFeeClassListRequest(int schoolId, boolean auditedOnly) {
        super();

        // The flag only picks the endpoint; the posted parameters are the same in both cases.
        if (auditedOnly) {
            setUrl(ProtocolAddressManager.GET_AUDIT_FEE_CLASS_LIST_BY_SCHOOL);
        } else {
            setUrl(ProtocolAddressManager.GET_UN_AUDIT_FEE_CLASS_BY_SCHOOL);
        }

        this.schoolId = schoolId;
        this.auditedOnly = auditedOnly;
    }

    public final List<FeeClassInfo> getFeeClassInfos() {
        return feeClassInfos;
    }

    @Override
    public final void run() {
        super.run();

        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("schoolId", String.valueOf(this.schoolId));
            AppLogger.debug("------ReqGetApproveFeeClassList--map=" + map);

            String result = NetworkUtils.httpPost(this, map);
            AppLogger.debug("------ReqGetApproveFeeClassList----result = " + result);
            if (!TextUtils.isEmpty(result)) {
                JSONObject json = new JSONObject(result);
                // A missing or null 'flag' becomes -1 and so takes the failure branch; only 0
                // counts as success.
                int flag = (json.isNull("flag")) ? -1 : json.getInt("flag");

                if (flag == 0) {
                    // getJSONArray throws when 'data' is absent or not an array, and the catch
                    // below then reports failure even though flag was 0.
                    JSONArray jsonArray = json.getJSONArray("data");
                    if (jsonArray != null && jsonArray.length() > 0) {
                        feeClassInfos = JSON.parseArray(jsonArray.toString(), FeeClassInfo.class);
                        AppLogger.debug("------ReqGetApproveFeeClassList----infos = " + feeClassInfos);

                        for (int i = 0; i < feeClassInfos.size(); i++) {
                            FeeClassInfo info = feeClassInfos.get(i);
                            AppLogger.debug("------ReqGetApproveFeeClassList----info = " + info);
                        }
                    }

                    // Success is reported for an empty 'data' array too, with the list left as it
                    // was.
                    notifyListeners(Event.EVENT_GET_AUDIT_FEE_CLASS_LIST_SUCCESS, this);
                } else {
                    notifyListeners(Event.EVENT_GET_AUDIT_FEE_CLASS_LIST_FAILED, this);
                }
            } else {
                notifyListeners(Event.EVENT_GET_AUDIT_FEE_CLASS_LIST_FAILED, this);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any network, JSON or fastjson error ends here as a failure event.
            notifyListeners(Event.EVENT_GET_AUDIT_FEE_CLASS_LIST_FAILED, this);
        }
    }
}
