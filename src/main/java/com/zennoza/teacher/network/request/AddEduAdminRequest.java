/*
 * Sends a request to create an education-admin account under a given head master, then reports the
 * outcome to listeners. The constructor stores the admin details. run() posts them with the
 * password encrypted. On success it replaces the stored AdminInfo with the one built from the
 * reply. Listeners read that back through getAdminInfo(), or read the error text through
 * getErrorMessage() after a failure.
 */
package com.zennoza.teacher.network.request;

import android.text.TextUtils;

import com.zennoza.teacher.common.AdminInfo;
import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.ProtocolAddressManager;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.net.NetworkUtils;
import com.zennoza.teacher.utils.DesUrlEncoder;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 创建教务管理员协议实现类
 */
public class AddEduAdminRequest extends ProtocolRequest {
    
    /**
     * 待添加教务管理员信息
     */
    AdminInfo adminInfo = null;
    
    /**
     * 校长ID
     */
    private int headMasterId;
    
    /**
     * 错误消息
     */
    private String errorMessage;
    
    /**
     * 创建教务管理员构造函数
     * 
     * @param headMasterId 校长ID
     * @param adminInfo 待添加教务管理员信息
     */
    public AddEduAdminRequest(int headMasterId, AdminInfo adminInfo) {
        // The endpoint is looked up in the edu-manage address table using this class's toString()
        // name.
        super(ProtocolAddressManager.instance().getEduManageProtocolAddress(AddEduAdminRequest.class.toString()));
        this.headMasterId = headMasterId;
        this.adminInfo = adminInfo;
        // This default text stays when the server sends no msg, the reply is empty or the call
        // throws.
        errorMessage = "添加管理员失败";
    }
    
    public final AdminInfo getAdminInfo() {
        
        return adminInfo != null ? adminInfo : null;
    }
    
    /**
     * 获取错误消息
     */
    public final String getErrorMessage() {
        return errorMessage;
    }
    
    @Override
    public void run() {
        try {
            Map<String, String> params = new HashMap<String, String>();
            params.put("dataType", "add_edu_admin");
            params.put("head_master_id", String.valueOf(headMasterId));
            params.put("edu_admin_name", adminInfo.adminUserName);
            params.put("edu_admin_realname", adminInfo.realName);
            params.put("isEncoded", "1");
            // The password is sent only as DesUrlEncoder's encrypted form, and isEncoded=1 tells
            // the server so.
            params.put("edu_admin_password", DesUrlEncoder.encryptParam(adminInfo.password));
            // 日志中不输出密码
            Map<String, String> logParams = new HashMap<String, String>(params);
            logParams.remove("edu_admin_password");
            AppLogger.debug("--001----reqAddEduAdmin--" + logParams.toString());
            String result = NetworkUtils.httpPost(this, params);
            AppLogger.debug("--002-----reqAddEduAdmin----result = " + result);
            
            if (!TextUtils.isEmpty(result)) {
                JSONObject replyObject = new JSONObject(result);
                
                // A missing flag becomes -1, so it counts as a failure.
                int flag = replyObject.isNull("flag") ? -1 : replyObject.getInt("flag");
                if (flag == 0) {// 成功
                    // getJSONObject throws when data is absent, which sends control to the catch
                    // and the failure event.
                    JSONObject jsonObject = replyObject.getJSONObject("data");
                    if (jsonObject != null) {
                        AdminInfo info = new AdminInfo();
                        info.adminId = jsonObject.isNull("id") ? -1 : jsonObject.optInt("id");
                        info.adminUserName = jsonObject.isNull("username") ? "" : jsonObject.optString("username");
                        info.realName = jsonObject.isNull("realname") ? "" : jsonObject.optString("realname");
                        // The reply carries no password, so the one that was sent is copied over
                        // before the new object replaces adminInfo.
                        info.password = adminInfo.password; // 添加密码
                        adminInfo = info;
                    }
                    notifyListeners(Event.EVENT_ADD_ADMIN_SUCCESS, this);
                } else {
                    // Only a non-null server msg overrides the default message.
                    errorMessage = replyObject.isNull("msg") ? errorMessage : replyObject.optString("msg");
                    notifyListeners(Event.EVENT_ADD_ADMIN_FAILD, this);
                }
            } else {
                notifyListeners(Event.EVENT_ADD_ADMIN_FAILD, this);
            }
        } catch (Exception e) {
            notifyListeners(Event.EVENT_ADD_ADMIN_FAILD, this);
            e.printStackTrace();
        }
    }
}
