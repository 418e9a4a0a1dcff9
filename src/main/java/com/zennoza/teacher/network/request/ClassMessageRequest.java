/*
 * Fetches one page of messages for a class on behalf of a user and collects them as MessageInfo
 * objects. run() posts the class id, the user's id and type, and the page number. On a flag of 0
 * it passes the reply's data array to parseMessages, which fills the list that getMessages()
 * returns, and then tells listeners of success; every other outcome sends the failure event.
 * setPageNum must be called before run() to ask for a page other than 0.
 */
package com.zennoza.teacher.network.request;

import android.text.TextUtils;

import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.MessageInfo;
import com.zennoza.teacher.common.ProtocolAddressManager;
import com.zennoza.teacher.common.UserInfo;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.net.NetworkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取班级消息 协议实现类
 */
public class ClassMessageRequest extends ProtocolRequest {

    /**
     * 班级ID
     */
    private int classId;

    /**
     * 用户ID,和用户类型
     */
    private UserInfo user;

    /**
     * 班级消息列表
     */
    private List<MessageInfo> messages;

    /**
     * 第几页
     */
    private int pageNum;

    /**
     * 班级消息请求构造函数
     */
    public ClassMessageRequest(int classId, UserInfo user) {

        super(ProtocolAddressManager.instance().getProtocolAddress(ClassMessageRequest.class.toString()));
        this.classId = classId;
        this.user = user;
        // The list is created once here and parseMessages only appends to it, so running the same
        // request again adds the new page after the earlier results.
        messages = new ArrayList<MessageInfo>();
    }

    /**
     * Turns each element of the reply's data array into a MessageInfo; a null or empty array adds
     * nothing.
     */
    private void parseMessages(JSONArray msgArray) {
        if (msgArray != null && msgArray.length() > 0) {
            int length = msgArray.length();

            for (int i = 0; i < length; i++) {
                MessageInfo messageInfo = new MessageInfo();
                // An element that fails to read is skipped, and the elements after it are still
                // parsed.
                try {
                    JSONObject msgJson = msgArray.getJSONObject(i);

                    if (msgJson != null) {
                        // Null numeric fields become -1 and null text fields become "", so no
                        // parsed field is left null.
                        messageInfo.messageId = msgJson.isNull("id") ? -1 : msgJson.optInt("id");
                        messageInfo.classId = msgJson.isNull("classId") ? -1 : msgJson.optInt("classId");
                        messageInfo.senderId = msgJson.isNull("senderId") ? -1 : msgJson.optInt("senderId");
                        messageInfo.senderName = msgJson.isNull("senderName") ? "" : msgJson.optString("senderName");
                        messageInfo.senderHeaderUrl = msgJson.isNull("senderHeader") ? "" : msgJson.optString("senderHeader");
                        messageInfo.senderType = msgJson.isNull("senderType") ? "" : msgJson.optString("senderType");
                        messageInfo.receiverId = msgJson.isNull("receiverId") ? -1 : msgJson.optInt("receiverId");
                        messageInfo.receiverName = msgJson.isNull("receiverName") ? "" : msgJson.optString("receiverName");
                        messageInfo.receiverHeaderUrl = msgJson.isNull("receiverHeader") ? "" : msgJson.optString("receiverHeader");
                        messageInfo.receiverType = msgJson.isNull("receiverType") ? "" : msgJson.optString("receiverType");
                        messageInfo.content = msgJson.isNull("content") ? "" : msgJson.optString("content");
                        // A null createTime is replaced by the device's current time in
                        // milliseconds.
                        messageInfo.sendTime = msgJson.isNull("createTime") ? System.currentTimeMillis() : msgJson.optLong("createTime");
                        messages.add(messageInfo);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 获取班级消息列表
     */
    public final List<MessageInfo> getMessages() {
        return messages;
    }

    public final void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    @Override
    public void run() {
        try {
            Map<String, String> params = new HashMap<String, String>();
            params.put("dataType", "class_message_find_all_by_class");
            params.put("class_id", String.valueOf(classId));
            // user must be non-null here; a null one throws, and the catch sends the failure
            // event.
            params.put("userId", String.valueOf(user.userId));
            params.put("userType", user.userType);
            // pageNum stays 0 unless setPageNum was called.
            params.put("_pageNum", String.valueOf(pageNum));
            AppLogger.debug("--002-----getMessageInfoByClass----map = " + params.toString());

            String result = NetworkUtils.httpPost(this, params);
            AppLogger.debug("--002-----getMessageInfoByClass----result = " + result);
            if (!TextUtils.isEmpty(result)) {
                JSONObject replyObject = new JSONObject(result);
                // A missing flag reads as -1, which is a failure.
                int flag = replyObject.isNull("flag") ? -1 : replyObject.getInt("flag");
                if (flag == 0) {// 成功
                    // getJSONArray throws when data is missing or is not an array, which ends in
                    // the failure event.
                    JSONArray jsonArray = replyObject.getJSONArray("data");
                    parseMessages(jsonArray);
                    notifyListeners(Event.EVENT_GET_MESSAGE_LIST_BY_CLASS_SUCCESS, this);
                } else {
                    notifyListeners(Event.EVENT_GET_MESSAGE_LIST_BY_CLASS_FAILD, this);
                }
            } else {
                notifyListeners(Event.EVENT_GET_MESSAGE_LIST_BY_CLASS_FAILD, this);
            }
        } catch (Exception e) {
            notifyListeners(Event.EVENT_GET_MESSAGE_LIST_BY_CLASS_FAILD, this);
            e.printStackTrace();
        }
    }
}
