/*
 * Sends a message in one of two modes and, on success, keeps the server's copy of the created
 * message for listeners. Mode 0, the default, posts a class message to the address looked up for
 * this class. Calling switchToMicComment before run selects mode 1, which swaps the URL to the
 * course comment address and uses camelCase keys. run builds the form map, posts it, checks the
 * reply shape for the mode, fills parsedMessage through parseMessage and fires a send success or
 * failure event with this request attached.
 */
package com.zennoza.teacher.network.request;

import android.text.TextUtils;

import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.MessageInfo;
import com.zennoza.teacher.common.ProtocolAddressManager;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.net.NetworkUtils;

import java.util.HashMap;

import org.json.JSONObject;

public class SendMessageRequest extends ProtocolRequest {
	
	private MessageInfo message;
	private MessageInfo parsedMessage;
	/**
	 * 0 posts a class message and 1 posts a course comment; only switchToMicComment changes it,
	 * and it must be called before run to take effect.
	 */
	private int sendMode = 0;
	
	public SendMessageRequest(MessageInfo message) {
		super(ProtocolAddressManager.instance().getProtocolAddress(SendMessageRequest.class.toString()));
		this.message = message;
	}
	
	/**
	 * Builds a fresh MessageInfo from the reply. Missing ids become -1; a missing sender name,
	 * sender header or receiver name falls back to the outgoing message; other missing text
	 * becomes empty; a missing createTime becomes the current time in milliseconds. A null object
	 * yields a MessageInfo left at its defaults.
	 */
	private void parseMessage(JSONObject jsonObject) {
		parsedMessage = new MessageInfo();
		if (jsonObject != null) {
			parsedMessage.messageId = jsonObject.isNull("id") ? -1 : jsonObject.optInt("id");
			parsedMessage.classId = jsonObject.isNull("classId") ? -1 : jsonObject.optInt("classId");
			parsedMessage.senderId = jsonObject.isNull("senderId") ? -1 : jsonObject.optInt("senderId");
			parsedMessage.senderName = jsonObject.isNull("senderName") ? message.senderName : jsonObject.optString("senderName");
			parsedMessage.senderHeaderUrl = jsonObject.isNull("senderHeader") ? message.senderHeaderUrl : jsonObject.optString("senderHeader");
			parsedMessage.senderType = jsonObject.isNull("senderType") ? "" : jsonObject.optString("senderType");
			parsedMessage.receiverId = jsonObject.isNull("receiverId") ? -1 : jsonObject.optInt("receiverId");
			parsedMessage.receiverName = jsonObject.isNull("receiverName") ? message.receiverName : jsonObject.optString("receiverName");
			parsedMessage.receiverHeaderUrl = jsonObject.isNull("receiverHeader") ? "" : jsonObject.optString("receiverHeader");
			parsedMessage.receiverType = jsonObject.isNull("receiverType") ? "" : jsonObject.optString("receiverType");
			parsedMessage.content = jsonObject.isNull("content") ? "" : jsonObject.optString("content");
			parsedMessage.sendTime = jsonObject.isNull("createTime") ? System.currentTimeMillis() : jsonObject.optLong("createTime");
		}
	}
	
	public final void switchToMicComment() {
	    sendMode = 1;
	}
	
	/**
	 * Null until a send succeeds, since parseMessage is reached only on a success path.
	 */
	public final MessageInfo getParsedMessage() {
		return parsedMessage;
	}
	
	@Override
	public void run() {
		try {
			HashMap<String, String> map = new HashMap<String, String>();
			
			switch (sendMode) {
            case 0:
                map.put("dataType", "class_message_add");
                map.put("class_id", String.valueOf(message.classId));
                map.put("sender_type", message.senderType);
                map.put("sender_id", String.valueOf(message.senderId));
                // Receiver fields go out only when receiverType is non-empty, so a message with no
                // receiver type is sent without receiver_id too.
                if (!TextUtils.isEmpty(message.receiverType)) {
                    map.put("receiver_type", message.receiverType);
                    map.put("receiver_id", String.valueOf(message.receiverId));
                }
                map.put("content", message.content);
                break;
            case 1:
                // The URL changes inside run, right before the post, so the constructor's address
                // is used only in mode 0.
                this.setUrl(ProtocolAddressManager.instance().getAddMicComment());
                map.put("courseId", String.valueOf(message.courseId));
                map.put("senderType", message.senderType);
                map.put("senderId", String.valueOf(message.senderId));
                if (!TextUtils.isEmpty(message.receiverType)) {
                    map.put("receiverType", message.receiverType);
                    map.put("receiverId", String.valueOf(message.receiverId));
                }
                map.put("content", message.content);
                break;
            }
			
			AppLogger.debug("--001----sendMessage--"+map.toString());
			String result = NetworkUtils.httpPost(this, map);
			AppLogger.debug("--002-----sendMessage----result = "+result);
			 if (!TextUtils.isEmpty(result)) {
			     switch (sendMode) {
                case 0:
                    JSONObject jsonObject = new JSONObject(result);
                    int flag = jsonObject.isNull("flag") ? -1 : jsonObject.getInt("flag");
                    if (flag == 0) {
                        // getJSONObject throws when data is missing or is not an object, and the
                        // catch turns that into the failure event.
                        JSONObject messageObject = jsonObject.getJSONObject("data");
                        parseMessage(messageObject);
                        notifyListeners(Event.EVENT_SEND_MESSAGE_SUCCESS, this);
                    } else {
                        notifyListeners(Event.EVENT_SEND_MESSAGE_FAILD, this);
                    }
                    break;
                case 1:
                    // jsonObject and flag were declared under case 0 but share the switch block's
                    // scope, so case 1 assigns them instead of declaring them again.
                    jsonObject = new JSONObject(result);
                    JSONObject restResult = jsonObject.optJSONObject("restResult");
                    JSONObject messageObject = jsonObject.optJSONObject("courseCommentEntity");
                    // Success needs all three: a restResult object, its flag equal to 0, and a
                    // courseCommentEntity object; if any one is missing, the failure event fires.
                    if (restResult != null) {
                        flag = restResult.isNull("flag") ? -1 : restResult.optInt("flag");
                        if (flag == 0) {
                            if (messageObject != null) {
                                parseMessage(messageObject);
                                notifyListeners(Event.EVENT_SEND_MESSAGE_SUCCESS, this);
                            } else {
                                notifyListeners(Event.EVENT_SEND_MESSAGE_FAILD, this);
                            }
                        } else {
                            notifyListeners(Event.EVENT_SEND_MESSAGE_FAILD, this);
                        }
                    } else {
                        notifyListeners(Event.EVENT_SEND_MESSAGE_FAILD, this);
                    }
                    break;
                }
            } else {
                notifyListeners(Event.EVENT_SEND_MESSAGE_FAILD, this);
            }
		} catch (Exception e) {
			notifyListeners(Event.EVENT_SEND_MESSAGE_FAILD, this);
			e.printStackTrace();
		}
	}
}
