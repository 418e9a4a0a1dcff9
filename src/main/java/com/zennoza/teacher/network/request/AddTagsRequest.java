/*
 * Sends a list of tags to the server and, on success, saves the tags the server returns in the
 * local database and broadcasts a change notice. run packs the caller's TagInfo list into one JSON
 * object and posts it through NetworkUtils. When the reply's flag is 0, run passes the reply to
 * parseTags and then reports EVENT_ADD_TAG_TO_NET_SUCCESS. The parsed tags are kept in resultTags,
 * which listeners read through getResultTags. Server failures go to the TagActivity handler when
 * that activity is the context, and to listeners otherwise.
 */
package com.zennoza.teacher.network.request;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.zennoza.teacher.activity.TagActivity;
import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.ProtocolAddressManager;
import com.zennoza.teacher.common.TagInfo;
import com.zennoza.teacher.database.DatabaseController;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.net.NetworkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AddTagsRequest extends ProtocolRequest {

	private Context context;
	private List<TagInfo> tags;
	private DatabaseController tagDatabase;
	/**
	 * Stays null until a reply with a non-empty result array is parsed. Entries are appended, so
	 * running the same object twice adds to the earlier list.
	 */
	private List<TagInfo> resultTags;

	public AddTagsRequest(Context context, List<TagInfo> tags) {
		super(ProtocolAddressManager.instance().getOriginalProtocolAddress(
				AddTagsRequest.class.toString()));
		this.context = context;
		this.tags = tags;
		// The database controller is taken when the request is built, not when it
		// runs.
		this.tagDatabase = DatabaseController.getInstance();
	}

	/**
	 * Turns each element of the result array into a TagInfo, copying tagTypeId, subjectType and
	 * userName also into id_typeName, category and categoryUsername. It then writes the whole list
	 * through the static DatabaseController.insertTagInfos.
	 */
	private void parseTags(JSONObject msg) {
		try {
			// A missing or non-array "result" throws and is rethrown below. In that case nothing is
			// stored or broadcast, and run reports 293 instead of 297.
			JSONArray arr = msg.getJSONArray("result");
			if (arr != null && arr.length() > 0) {
				if (resultTags == null) {
					resultTags = new ArrayList<TagInfo>();
				}
				for (int i = 0; i < arr.length(); i++) {
					TagInfo tag = new TagInfo();
					JSONObject object = arr.getJSONObject(i);
					tag.id = object.optString("id");
					tag.tagId = object.optString("tagId");
					tag.tagTypeId = object.optString("tagTypeId");
					tag.subjectType = object.optString("subjectType");
					tag.topicTag = object.optString("topicTag");
					tag.userName = object.optString("userName");
					tag.id_typeName = tag.tagTypeId;
					tag.category = tag.subjectType;
					tag.categoryUsername = tag.userName;
					// Elements with a missing or empty id are dropped; a reply of three tags with
					// one blank id keeps two.
					if (!TextUtils.isEmpty(tag.id)) {
						resultTags.add(tag);
					}
				}

				// The broadcast is sent only when the insert returns true. An array whose ids are
				// all blank still reaches the insert, with an empty list on a first run.
				if (DatabaseController.insertTagInfos(resultTags)) {
					Intent intent = new Intent("com.yangment.cuotiben.tagschanged");
					context.sendBroadcast(intent);
				}
			}
		} catch (Exception e) {
			AppLogger.debug("alex-----ReqAddTagInf{\n            Log.d(\"alex-----ReqAddTagInfo--parseJson------catch\");\n            e.printStackTrace();\n        }o--parseJson------catch");

			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}

	/**
	 * Returns the same list that parseTags fills, or null if no tags were ever parsed.
	 */
	public final List<TagInfo> getResultTags() {
		return resultTags;
	}

	@Override
	public void run() {
		super.run();
		Map<String, String> params = new HashMap<String, String>();
		JSONObject obj = new JSONObject();
		try {

			JSONArray array = new JSONArray();
			// Only subjectType, userName, topicTag and tagTypeId are sent for each tag; id and
			// tagId are not. A null tags list throws here and is reported through the catch.
			for (int i = 0; i < tags.size(); i++) {
				TagInfo tagInfo = tags.get(i);
				JSONObject o = new JSONObject();
				o.put("subjectType", tagInfo.subjectType);
				o.put("userName", tagInfo.userName);
				o.put("topicTag", tagInfo.topicTag);
				o.put("tagTypeId", tagInfo.tagTypeId);

				array.put(o);
			}
			obj.put("tagInfos", array);
			obj.put("dataType", "addTagInfos");
			// The whole JSON object goes out as a single form value named "params", not as
			// separate fields.
			params.put("params", obj.toString());
			String result = NetworkUtils.httpPost(this, params);
			if (!TextUtils.isEmpty(result)) {
				JSONObject json = new JSONObject(result);
				// A missing or null flag counts as 1 and takes the failure branch. A non-numeric
				// flag gives 0 from optInt and is treated as success.
				int flag = json.isNull("flag") ? 1 : json.optInt("flag");
				if (flag == 0) {
					parseTags(json);
					// Listeners hear of success only after parseTags has returned without
					// throwing.
					super.notifyListeners(Event.EVENT_ADD_TAG_TO_NET_SUCCESS, this);
				} else {
					// A server-side failure posts message 4 to TagActivity's handler and reports
					// 304 to any other caller. An empty reply sends 304 and also posts that message.
					if (context instanceof TagActivity) {
						((TagActivity) context).handler.sendEmptyMessage(4);
					} else {
						super.notifyListeners(304, this);
					}
				}
			} else {
				super.notifyListeners(304, this);
				if (context instanceof TagActivity) {
					((TagActivity) context).handler.sendEmptyMessage(4);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			super.notifyListeners(293, this);
		}
	}

}
