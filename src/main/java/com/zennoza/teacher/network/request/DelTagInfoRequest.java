/*
 * Deletes a tag on the server and mirrors the deletion in the local tag database. run posts a JSON
 * params string carrying the tag id. On flag 0 it sends the success event and deletes the tag
 * described by the server's result object. On flag -1 it deletes the tag described by the TagInfo
 * passed in, then sends success. When a local delete returns true, notifyTagsChanged broadcasts a
 * fixed action so receivers can refresh; every other outcome sends the failure event.
 */
package com.zennoza.teacher.network.request;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.ProtocolAddressManager;
import com.zennoza.teacher.common.TagInfo;
import com.zennoza.teacher.database.DatabaseController;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.net.NetworkUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DelTagInfoRequest extends ProtocolRequest {

	private String tagInfoId;
	private Context context;
	private TagInfo tagInfo;
	private DatabaseController tagDatabase;

	/**
	 * tagInfo must be non-null because its id is read here; the whole object is kept for the flag
	 * -1 branch.
	 */
	public DelTagInfoRequest(final Context context, final TagInfo tagInfo) {
		super(ProtocolAddressManager.instance().getOriginalProtocolAddress(
				DelTagInfoRequest.class.toString()));
		this.context = context;
		this.tagInfoId = tagInfo.id;
		this.tagInfo = tagInfo;
		this.tagDatabase = DatabaseController.getInstance();
	}


	private static void notifyTagsChanged(final Context context) {
		context.sendBroadcast(new Intent("com.yangment.cuotiben.tagschanged"));
	}

	@Override
	public void run() {
		super.run();
		Map<String, String> map = new HashMap<String, String>();

		JSONObject params = new JSONObject();
		try {
			params.put("dataType", "delTagInfo");
			params.put("tagInfoId", tagInfoId);
			// The server receives a single form field, params, holding JSON text such as
			// {"dataType":"delTagInfo","tagInfoId":"<id>"}.
			map.put("params", params.toString());
			AppLogger.debug("ReqDelTagInfo---params=" + params);
			String result = NetworkUtils.httpPost(this, map);
			AppLogger.debug("ReqDelTagInfo---result=" + result);
			if (!TextUtils.isEmpty(result)) {
				JSONObject jo = new JSONObject(result);
				int flag = jo.isNull("flag") ? 1 : jo.optInt("flag");
				if (flag == 0) {
					// 删除成功
					notifyListeners(Event.EVENT_DEL_TAG_SUCCESS, this);
					// This inner catch stops a malformed result object from reaching the outer
					// catch, so a reply that already sent the success event does not also send
					// failure. getString throws on any missing key, including id, which is read
					// only to require it. In that case the local delete is skipped.
					try {
						JSONObject data = jo.getJSONObject("result");
						String newTagTopic = data.getString("topicTag");
						data.getString("id");
						String newSubjectType = data.getString("subjectType");
						String newTagTypeId = data.getString("tagTypeId");
						// A tag type given as the literal text "null" is replaced by "11" before
						// the local delete.
						if ("null".equals(newTagTypeId)) {
							newTagTypeId = "11";
						}
						String newUserName = data.getString("userName");
						boolean b = DatabaseController.deleteTag(context,
								newSubjectType, newUserName, newTagTypeId,
								newTagTopic);
						if (b) {
							notifyTagsChanged(context);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else if (flag == -1) {
					boolean b = DatabaseController.deleteTag(context,
							tagInfo.subjectType, tagInfo.userName,
							tagInfo.tagTypeId, tagInfo.topicTag);
					notifyListeners(Event.EVENT_DEL_TAG_SUCCESS, this);
					if (b) {
						notifyTagsChanged(context);
					}
				} else {
					notifyListeners(Event.EVENT_DEL_TAG_FAILED, this);
				}
			} else {
				notifyListeners(Event.EVENT_DEL_TAG_FAILED, this);
			}
		} catch (Exception e) {
			// Exceptions report 306, the same code used for a non-zero flag or an empty reply.
			notifyListeners(Event.EVENT_DEL_TAG_FAILED, this);
			e.printStackTrace();
		}
	}
}
