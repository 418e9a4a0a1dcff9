/*
 * Changes the consult user of a fee class by posting its id and consultUserId, plus an optional
 * operUser. On success it replaces the held FeeClassInfo with the server's copy from the reply.
 * Listeners receive this request with the event and can read getFeeClass or getErrorMessage from
 * it.
 */
package com.zennoza.teacher.network.request;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.FeeClassInfo;
import com.zennoza.teacher.common.ProtocolAddressManager;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.net.NetworkUtils;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;

/**
 * 更改补习班详情里的咨询老师
 */
public final class UpdateFeeClassConsultRequest extends ProtocolRequest {
    
    private FeeClassInfo feeClass;
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
    /**
     * Optional; set through setOperUser before run, and sent only when non-empty.
     */
    private String operUser;
    /**
     * Null until the server reports failure, when it takes msg, or empty text if msg is missing;
     * an empty reply or an exception leaves it unchanged.
     */
    private String errorMessage;
    
    public UpdateFeeClassConsultRequest(FeeClassInfo feeClass) {
        super(ProtocolAddressManager.GET_UPDATE_FEE_CLASS_CONSULT_ID);
        this.feeClass = feeClass;
    }
    
    public final void setOperUser(String operUser) {
        this.operUser = operUser;
    }

    public final FeeClassInfo getFeeClass() {
        return feeClass;
    }

    public final String getErrorMessage() {
        return errorMessage;
    }

    @Override
    public final void run() {
        super.run();
        
        try {
            HashMap<String, String> map = new HashMap<String, String>();
            
            map.put("id", String.valueOf(feeClass.id));
            map.put("consultUserId", String.valueOf(feeClass.consultUserId));
            if (!TextUtils.isEmpty(operUser)) {
                map.put("operUser", operUser);
            }
            
            AppLogger.debug("------ReqUpdateFeeClassConsultId--map="+map);
            String result = NetworkUtils.httpPost(this, map);
            AppLogger.debug("------ReqUpdateFeeClassConsultId----result = "+result);
            
            if (!TextUtils.isEmpty(result)) {
                JSONObject jsonObject = new JSONObject(result);
                int flag = jsonObject.isNull("flag") ? -1 : jsonObject.getInt("flag");
                if (flag == 0) {
                    String response = jsonObject.optString("data");
                    if (!TextUtils.isEmpty(response)) {
                        // fastjson builds a new FeeClassInfo from data, so after success
                        // getFeeClass returns that object, not the one given to the constructor;
                        // an empty data keeps the original.
                        feeClass = JSON.parseObject(response, FeeClassInfo.class);
                        // The reply is parsed a second time here only for the log line, and that
                        // result is not kept.
                        AppLogger.debug("------ReqUpdateFeeClassConsultId----parseObject= " + JSON.parseObject(response, FeeClassInfo.class));
                    }
                    // Fires the same events as UpdateFeeClassRequest, so listeners tell the two
                    // apart by the request object passed with the event.
                    notifyListeners(Event.EVENT_UPDATE_FEE_CLASS_SUCCESS, this);
                } else {
                    errorMessage = jsonObject.isNull("msg") ? "" : jsonObject.getString("msg");
                    notifyListeners(Event.EVENT_UPDATE_FEE_CLASS_FAIL, this);
                }
            } else {
                notifyListeners(Event.EVENT_UPDATE_FEE_CLASS_FAIL, this);
            }
        } catch (Exception e) {
            e.printStackTrace();
            notifyListeners(Event.EVENT_UPDATE_FEE_CLASS_FAIL, this);
        }
    }
}
