/*
 * Fetches one page of comments on a micro-course from the server and turns the JSON reply into
 * MessageInfo objects. run() posts the course id and paging values, checks the reply's flag, and
 * fills the message list through parseMessages before telling listeners with a success or fail
 * event. Listeners should read getMessages() only after the success event.
 */
package com.zennoza.teacher.network.request;

import android.text.TextUtils;

import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.MessageInfo;
import com.zennoza.teacher.common.ProtocolAddressManager;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.net.NetworkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/* 微课评论列表查询 */
public final class MicCommentListRequest extends ProtocolRequest {
	/**
	 * Stays null until a successful reply carries a non-empty data array; a later run with an
	 * empty array leaves the earlier list in place.
	 */
	private List<MessageInfo> messages;
    private int courseId;
    private int pageNum;
    public int pageSize;
    
    /**
     * The endpoint comes from the address manager, and the page size is fixed at 10, so page 2
     * asks for comments 11 to 20.
     */
    public MicCommentListRequest(int courseId, int pageNum){
    	super(ProtocolAddressManager.instance().getMicComments());
    	this.courseId = courseId;
    	this.pageSize = 10;
    	this.pageNum = pageNum;
    }
    
    /**
     * Builds a new list only when the array has entries. Each element has its own try, so an
     * element that fails to read is skipped and the rest are still parsed. A field that is missing
     * or JSON null becomes -1 for numbers and an empty string for text.
     */
    private void parseMessages(JSONArray sarray){
    	if(sarray != null && sarray.length() > 0){
    		messages = new ArrayList<MessageInfo>();
    		int num = sarray.length();
        	for(int i = 0;i < num;i++){
        		MessageInfo message = new MessageInfo();
        		try {
            		JSONObject sobject = sarray.getJSONObject(i);
            		if(sobject != null){
            			message.messageId = sobject.isNull("id")?-1:sobject.optInt("id");
            			message.classId = sobject.isNull("classId")?-1:sobject.optInt("classId");
            			message.senderId = sobject.isNull("senderId")?-1:sobject.optInt("senderId");
            			message.senderName = sobject.isNull("senderName")?"":sobject.optString("senderName");
            			message.senderHeaderUrl = sobject.isNull("senderHeader")?"":sobject.optString("senderHeader");
            			message.senderType = sobject.isNull("senderType")?"":sobject.optString("senderType");
            			message.receiverId = sobject.isNull("receiverId")?-1:sobject.optInt("receiverId");
            			message.receiverName = sobject.isNull("receiverName")?"":sobject.optString("receiverName");
            			message.receiverHeaderUrl = sobject.isNull("receiverHeader")?"":sobject.optString("receiverHeader");
            			message.receiverType = sobject.isNull("receiverType")?"":sobject.optString("receiverType");
            			message.content = sobject.isNull("content")?"":sobject.optString("content");
            			// A missing creation time falls back to the device's current time, so such
            			// comments sort as if just sent.
            			message.sendTime = sobject.isNull("createTime")?System.currentTimeMillis():sobject.optLong("createTime");
            			messages.add(message);
            		}
        		} catch (Exception e) {
    				e.printStackTrace();
    			}
        	}
    	}
    }
    
    /* 获取微课评论信息列表 */
    public List<MessageInfo> getMessages(){
    	// May be null if no successful reply with comments has been parsed yet.
    	return messages;
    }

	@Override
	public void run() {
		try {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("courseId", String.valueOf(courseId));
			map.put("_pageSize", String.valueOf(pageSize));
			map.put("_pageNum", String.valueOf(pageNum));
			AppLogger.debug("--ReqGetMicComments----------map:" + map);

			String result = NetworkUtils.httpPost(this, map);
			AppLogger.debug("--ReqGetMicComments----------result:" + result);

			if (!TextUtils.isEmpty(result)) {
				JSONObject object = new JSONObject(result);
				// A reply without a flag counts as 1, which is a failure; only flag 0 is a
				// success.
				int code = object.isNull("flag") ? 1 : object.optInt("flag");
				if (code == 0) {
					// getJSONArray throws if data is missing or is not an array, and the catch
					// below then sends the fail event.
					JSONArray array = object.getJSONArray("data");
					parseMessages(array);
					notifyListeners(Event.EVENT_MIC_COMMENT_SUCCESS, this);
				} else {
					notifyListeners(Event.EVENT_MIC_COMMENT_FAIL, this);
				}
			} else {
				notifyListeners(Event.EVENT_MIC_COMMENT_FAIL, this);
			}

		} catch (Exception e) {
			e.printStackTrace();
			notifyListeners(Event.EVENT_MIC_COMMENT_FAIL, this);
		}
	}
}
