/*
 * Asks the server about a user's fee-class permission, posting only the user id. The outcome
 * reaches listeners only as one of two numeric event codes; no reply data is stored on the
 * request.
 */
package com.zennoza.teacher.network.request;

import android.text.TextUtils;

import com.zennoza.teacher.common.ProtocolAddressManager;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.net.NetworkUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 获取用户的收费班级权限
 * 
 */
public final class FeeClassPermissionRequest extends ProtocolRequest {

    private int userId;

    public FeeClassPermissionRequest(int userId) {
        super(ProtocolAddressManager.GET_FEE_CLASS_PERMISSION);
        this.userId = userId;
    }

    @Override
    public final void run() {
        super.run();
        try {
            Map<String, String> map = new HashMap<String, String>();
            map.put("userId", String.valueOf(userId));
            AppLogger.debug("------ReqGetFeeClassPermissionById--map=" + map);
            String result = NetworkUtils.httpPost(this, map);
            AppLogger.debug("------ReqGetFeeClassPermissionById----result = " + result);
            if (!TextUtils.isEmpty(result)) {
                JSONObject jsonObject = new JSONObject(result);
                // A missing or null flag counts as -1. Only flag 0 sends code 278; every other
                // path sends 279, including an empty reply, a non-numeric flag and any exception.
                int flag = jsonObject.isNull("flag") ? -1 : jsonObject.getInt("flag");
                if (flag == 0) {
                    notifyListeners(278, this);
                } else {
                    notifyListeners(279, this);
                }
            } else {
                notifyListeners(279, this);
            }
        } catch (Exception e) {
            e.printStackTrace();
            notifyListeners(279, this);
        }

    }
}
