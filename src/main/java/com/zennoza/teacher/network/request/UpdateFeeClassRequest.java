/*
 * Saves a fee class's details by posting the fields of the held FeeClassInfo, with the four times
 * formatted as date strings. On success it replaces that object with the server's copy from the
 * reply. Calling markRegEnableChanged before run adds an update_type entry of updateRegEnable.
 * Listeners receive this request with the success or failure event and can read getFeeClass or
 * getErrorMessage from it.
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
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;

/**
 * 更新补习班信息请求
 */
public final class UpdateFeeClassRequest extends ProtocolRequest {

    private FeeClassInfo feeClass;
    /**
     * Formats the times in the device's default time zone; Locale.CHINA only sets the locale used
     * for formatting.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
    /**
     * False unless markRegEnableChanged ran before run; it adds update_type to the form but does
     * not change which other fields are sent.
     */
    private boolean regEnableChanged;
    private String errorMessage;
    
    public UpdateFeeClassRequest(FeeClassInfo feeClass) {
        super(ProtocolAddressManager.GET_UPDATE_FEE_CLASS);
        this.feeClass = feeClass;
    }
    
    public final void markRegEnableChanged() {
        regEnableChanged = true;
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
            // id is sent only when positive, so a FeeClassInfo with id 0 or less goes out without
            // an id key.
            if (feeClass.id > 0) {
                map.put("id", String.valueOf(feeClass.id));
            }
            
            map.put("status", feeClass.status);
            map.put("regEnable", String.valueOf(feeClass.regEnable));
            if (regEnableChanged) {
                map.put("update_type", "updateRegEnable");
            }
            map.put("grade", feeClass.grade);
            map.put("subjectName", feeClass.subjectName);
            // Each time field is read as epoch milliseconds by new Date; for example, 0 formats as
            // 1970-01-01 00:00:00 when the default zone is UTC.
            map.put("startTime", dateFormat.format(new Date(feeClass.startTime)));
            map.put("endTime", dateFormat.format(new Date(feeClass.endTime)));
            map.put("regStartTime", dateFormat.format(new Date(feeClass.regStartTime)));
            map.put("regEndTime", dateFormat.format(new Date(feeClass.regEndTime)));
            map.put("numberLimit", String.valueOf(feeClass.numberLimit));
            map.put("regPrice", String.valueOf(feeClass.regPrice));
            map.put("createUserId", String.valueOf(feeClass.createUserId));
            map.put("introductionUserId", String.valueOf(feeClass.introductionUserId));
            map.put("consultUserId", String.valueOf(feeClass.consultUserId));
            map.put("priority", String.valueOf(feeClass.priority));
            map.put("name", feeClass.name);
            map.put("cover", String.valueOf(feeClass.cover));
            map.put("address", feeClass.address);
            map.put("tel", feeClass.tel);
            map.put("dspt", feeClass.dspt);
            map.put("picsDspt", feeClass.picsDspt);
            map.put("classTime", feeClass.classTime);

            AppLogger.debug("------ReqUpdateFeeClass--regEnableChanged=" + regEnableChanged);
            AppLogger.debug("------ReqUpdateFeeClass--map=" + map);
            String result = NetworkUtils.httpPost(this, map);
            AppLogger.debug("------ReqUpdateFeeClass----result = "+result);
            
            if (!TextUtils.isEmpty(result)) {
                JSONObject jsonRoot = new JSONObject(result);
                int flag = jsonRoot.isNull("flag") ? -1 : jsonRoot.getInt("flag");
                if (flag == 0) {
                    String response = jsonRoot.optString("data");
                    if (!TextUtils.isEmpty(response)) {
                        // After success, getFeeClass returns this new object parsed from data, not
                        // the one passed in; an empty data keeps the original.
                        feeClass = JSON.parseObject(response, FeeClassInfo.class);
                    }
                    notifyListeners(Event.EVENT_UPDATE_FEE_CLASS_SUCCESS, this);
                } else {
                    // Only a flag other than 0 sets errorMessage, to msg or to empty text; an
                    // empty reply or an exception leaves it as it was.
                    errorMessage = jsonRoot.isNull("msg") ? "" : jsonRoot.getString("msg");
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
