/*
 * Posts a shared-class id to its deletion address and turns the reply into one success or failure
 * event for listeners. run sends one form field, id. Only a reply whose flag is exactly 0 counts
 * as success; an empty reply, a missing flag or any exception goes to failure.
 */
package com.zennoza.teacher.network.request;

import android.content.Context;
import android.text.TextUtils;

import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.ProtocolAddressManager;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.net.NetworkUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

//请求服务接口,删除共享班级
public final class DelPublicClassRequest extends ProtocolRequest {
	/**
	 * Sent as its decimal string in the id form field.
	 */
	private int publicClassId;
	private Context context;

	public DelPublicClassRequest(final Context context, final int publicClassId) {
		super(ProtocolAddressManager.GET_DEL_PUBLIC_CLASS);
		this.context = context;
		this.publicClassId = publicClassId;
	}

	@Override
	public final void run() {
		try {
			final Map<String, String> map = new HashMap<String, String>();
			map.put("id", String.valueOf(publicClassId));
			AppLogger.debug("--ReqDelPublicClass--map=" + map);
			final String result = NetworkUtils.httpPost(this, map);
			AppLogger.debug("--ReqDelPublicClass----result= " + result);
			if (!TextUtils.isEmpty(result)) {
				JSONObject json = new JSONObject(result);
				// getInt throws for a flag that is not numeric, which reaches the catch block and
				// reports failure; a null or absent flag becomes -1, also failure.
				int flag = json.isNull("flag") ? -1 : json.getInt("flag");
				if (flag == 0) {
					notifyListeners(Event.EVENT_DEL_PUBLIC_CLASS_SUCCESS, this);
				} else {
					notifyListeners(Event.EVENT_DEL_PUBLIC_CLASS_FAILD, this);
				}
			} else {
				notifyListeners(Event.EVENT_DEL_PUBLIC_CLASS_FAILD, this);
			}
		} catch (Exception e) {
			notifyListeners(Event.EVENT_DEL_PUBLIC_CLASS_FAILD, this);
			e.printStackTrace();
		}
	}
}
