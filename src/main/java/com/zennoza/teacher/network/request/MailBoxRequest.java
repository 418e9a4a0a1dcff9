/*
 * Fetches a user's personal messages. run() posts the user id and type. On a flag of 0,
 * parseMailBoxes turns the reply's data array into MailBoxInfo objects that getMailBoxes()
 * returns, and listeners then get the success event. Any other outcome, including a parse error,
 * sends the failure event.
 */
package com.zennoza.teacher.network.request;

import android.text.TextUtils;

import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.MailBoxInfo;
import com.zennoza.teacher.common.ProtocolAddressManager;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.net.NetworkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取个人消息列表 协议实现类
 */
public class MailBoxRequest extends ProtocolRequest {
    
    /**
     * 用户ID
     */
    private String userId;
    
    /**
     * 用户类型
     */
    private String userType;
    
    /**
     * 个人消息列表
     */
    private List<MailBoxInfo> mailBoxes;
    
    public MailBoxRequest(String userId, String userType) {
        
        super(ProtocolAddressManager.instance().getProtocolAddress(MailBoxRequest.class.toString()));
        this.userId = userId;
        this.userType = userType;
    }
    
    /**
     * mailBoxes is created only for a non-empty data array; a null or empty one leaves it
     * unchanged, which is null on a first run.
     */
    private void parseMailBoxes(JSONObject replyObject) {
        try {
            if (!replyObject.isNull("data")) {
                JSONArray msgArray = replyObject.getJSONArray("data");

                if (msgArray != null && msgArray.length() > 0) {
                    mailBoxes = new ArrayList<MailBoxInfo>();

                    MailBoxInfo mailBox;
                    int length = msgArray.length();
                    for (int i = 0; i < length; i++) {
                        mailBox = new MailBoxInfo();
                        JSONObject msgJson = msgArray.getJSONObject(i);
                        mailBox.id = msgJson.isNull("id") ? "" : msgJson.optString("id");
                        // A null createTime becomes 0.
                        mailBox.createTime = msgJson.isNull("createTime") ? 0 : msgJson.optLong("createTime");
                        mailBox.userId = msgJson.isNull("userId") ? "" : msgJson.optString("userId");
                        mailBox.userType = msgJson.isNull("userType") ? "" : msgJson.optString("userType");
                        mailBox.content = msgJson.isNull("content") ? "" : msgJson.optString("content");
                        mailBoxes.add(mailBox);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // On a parse error the list is dropped and the error is rethrown, so run() skips the
            // success event and its catch sends the failure event.
            mailBoxes = null;
            throw new RuntimeException(e);
        }

    }
    
    /**
     * 获取个人消息列表
     */
    public final List<MailBoxInfo> getMailBoxes() {
        return mailBoxes;
    }
    
    @Override
    public void run() {

        // The parent's run() executes before the request is built.
        super.run();
        try {
            Map<String, String> params = new HashMap<String, String>();
            params.put("dataType", "message_box_find_all_by_user");
            params.put("user_id", userId);
            params.put("user_type", userType);
            AppLogger.debug("--ReqGetMailBox-----map=" + params);

            String result = NetworkUtils.httpPost(this, params);
            AppLogger.debug("--ReqGetMailBox-----result=" + result);
            if (!TextUtils.isEmpty(result)) {
                JSONObject replyObject = new JSONObject(result);
                // A missing flag reads as -1, which is a failure.
                int flag = replyObject.isNull("flag")? -1 : replyObject.optInt("flag");
                if (flag == 0) {// 成功
                    parseMailBoxes(replyObject);
                    notifyListeners(Event.EVENT_GET_MAILBOX_SUCCESS, this);
                } else {
                    notifyListeners(Event.EVENT_GET_MAILBOX_FAILED, this);
                }
            } else {
                notifyListeners(Event.EVENT_GET_MAILBOX_FAILED, this);
            }
        } catch (Exception e) {
            // The error is only logged through AppLogger here; no stack trace is printed.
            AppLogger.debug("--ReqGetMailBox-----e=" + e);
            notifyListeners(Event.EVENT_GET_MAILBOX_FAILED, this);
        }
    }
}
