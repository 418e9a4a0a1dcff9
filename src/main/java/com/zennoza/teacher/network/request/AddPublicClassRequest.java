/*
 * Sends a public class's details to the add-or-modify address as a form POST and reports the
 * outcome to listeners through notifyListeners. The PublicClassInfo given at construction supplies
 * every field. run performs the network call. After a failure with a server response, getMsg
 * exposes the server's text.
 */
package com.zennoza.teacher.network.request;

import android.content.Context;
import android.text.TextUtils;

import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.ProtocolAddressManager;
import com.zennoza.teacher.common.PublicClassInfo;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.net.NetworkUtils;

import java.util.HashMap;

import org.json.JSONObject;

public final class AddPublicClassRequest extends ProtocolRequest {

	private Context context;
	private String         msg;
	private PublicClassInfo classInfo;
	

	
	/**
	 * Null until a response arrives with a non-zero or missing flag. It then holds the msg field,
	 * or an empty string when msg is absent. An empty response or an exception leaves it null.
	 */
	public final String getMsg() {
		return msg;
	}

	public AddPublicClassRequest(Context context, PublicClassInfo classInfo) {
		super(ProtocolAddressManager.GET_ADD_OR_MODIFY_PUBLIC_CLASS);
		this.context = context;
		this.classInfo = classInfo;
	}

	@Override
	public final void run() {

		try {
			HashMap<String, String> hashMap = new HashMap<String, String>();
			// An id is sent only when it is positive, so an id of 0 or below leaves the key out of
			// the map entirely.
			if (classInfo.id > 0) {
				hashMap.put("id", String.valueOf(classInfo.id));
			} 
			hashMap.put("name", String.valueOf(classInfo.name));
			hashMap.put("cover", String.valueOf(classInfo.cover));
			hashMap.put("createUserId", String.valueOf(classInfo.createUserId));
			hashMap.put("courseIds", classInfo.courseIds);			
			hashMap.put("address", classInfo.address);
			hashMap.put("tel", classInfo.tel);
			hashMap.put("dspt", classInfo.dspt);
			// The boolean goes over the wire as "1" or "0".
			hashMap.put("canBeShared", classInfo.tempCanBeShared ? "1" : "0");

			AppLogger.debug("--ReqAddPublicClass--map=" + hashMap);

			String result = NetworkUtils.httpPost(this, hashMap);
			AppLogger.debug("--ReqAddPublicClass----result= " + result);

			if (!TextUtils.isEmpty(result)) {
				JSONObject obj = new JSONObject(result);

				// A missing or null flag counts as -1 and so takes the failure branch; only
				// exactly 0 is success.
				int flag = obj.isNull("flag") ? -1 : obj.getInt("flag");
				if (flag == 0) {
					notifyListeners(Event.EVENT_ADD_PUBLIC_CLASS_SUCCESS, this);
				} else {
					msg = obj.optString("msg");
					notifyListeners(Event.EVENT_ADD_PUBLIC_FAILD, this);
				}
			} else {
				notifyListeners(Event.EVENT_ADD_PUBLIC_FAILD, this);
			}
		} catch (Exception e) {
			notifyListeners(Event.EVENT_ADD_PUBLIC_FAILD, this);
			e.printStackTrace();
		}
	}

}
