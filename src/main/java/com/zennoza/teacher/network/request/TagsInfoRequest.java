/*
 * Fetches tag categories and their tags for a subject type and user, and saves each tag to the
 * local database as soon as it is parsed. run posts the query as a JSON string under params. On
 * flag 0, parseTags walks each result category, copies its typeName, alias and id into each of its
 * tags, appends each tag to tags and inserts it, then sends the tags-changed broadcast through
 * context. Request errors notify listeners with the failed or timeout event; a parse error
 * notifies the add-to-database failure event.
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

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @描述：得到分类信息
 */
public class TagsInfoRequest extends ProtocolRequest{
	
	/**
	 * Package-visible and appended to on every run; it holds the same TagInfo objects that were
	 * inserted.
	 */
	ArrayList<TagInfo> tags = new ArrayList<TagInfo>();
	private String userName;
	private DatabaseController database;
	private Context context;
	private String subjectType;

	public TagsInfoRequest(Context context, String subjectType, String userName) {
		super(ProtocolAddressManager.instance().getOriginalProtocolAddress(
				TagsInfoRequest.class.toString()));
		this.subjectType = subjectType;
		this.context = context;
		this.userName = userName;
		database = DatabaseController.getInstance();
	}
	
	private void parseTags(JSONObject jsonObj){
		try {
			// result, typeName, alias and id are required: getJSONArray and getString throw when
			// they are absent, which stops the parse there while tags already inserted stay
			// stored.
			JSONArray rusultArray = jsonObj.getJSONArray("result");
			for(int i = 0; i < rusultArray.length(); i++){
				JSONObject result = rusultArray.getJSONObject(i);
				
				String typeName = result.getString("typeName");//分类名(年级,学科..)
				String alias = result.getString("alias");//别名
				String id_typeName = result.getString("id");
				
				
				Object object = result.get("tags");
				// result.get throws if tags is absent; a category whose tags value is not an array
				// is skipped.
				if(object != null && object  instanceof JSONArray){
					JSONArray tagArray = result.getJSONArray("tags");
					if(tagArray != null){
						for(int j = 0; j < tagArray.length(); j++){
							JSONObject tagObj = tagArray.getJSONObject(j);
							TagInfo info = new TagInfo();
							info.id = tagObj.isNull("id") ? "" : tagObj.getString("id");
							info.subjectType = tagObj.isNull("subjectType") ? "" : tagObj.getString("subjectType");
							// category and categoryUsername record this request's own subjectType
							// and userName, not values from the response.
							info.category = subjectType;
							info.categoryUsername = userName;
							// A null userName is stored as the text null, while the other fields
							// use "".
							info.userName = tagObj.isNull("userName") ? "null" : tagObj.getString("userName");
							info.topicTag = tagObj.isNull("topicTag") ? "" : tagObj.getString("topicTag");
							info.tagId = tagObj.isNull("tagId") ? "" : tagObj.getString("tagId");
							info.tagTypeId = tagObj.isNull("tagTypeId") ? "" : tagObj.getString("tagTypeId");
							// A tagTypeId given as the text null is replaced with 11; a JSON null
							// has already become "" on the line above.
							if("null".equals(info.tagTypeId)){
								info.tagTypeId ="11";
							}
							info.typeName = typeName;
							info.alias = alias;
							info.id_typeName = id_typeName;
							tags.add(info);
							DatabaseController.insertTag(context, info);
						}
					}
				}
			}
			// Sent only after every category is processed; an exception before this point skips
			// the broadcast.
			context.sendBroadcast(new Intent("com.yangment.cuotiben.tagschanged"));
		} catch (Exception e) {
			e.printStackTrace();
			notifyListeners(Event.EVENT_ADD_TAG_TO_DATABASE_FAIL, this);
		}
	}

	@Override
	public void run() {
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		JSONObject paramsObj = new JSONObject();
		try {
			paramsObj.put("dataType", "getTagInfos");
			paramsObj.put("subjectType", subjectType);
			paramsObj.put("userName", userName);
			paramsMap.put("params",  paramsObj.toString());
			AppLogger.debug("dev---ReqGetTagsInfo--------params="+paramsObj);
			String result = NetworkUtils.httpPost(this, paramsMap);
			AppLogger.debug("dev---ReqGetTagsInfo--------result="+result);
			if(!TextUtils.isEmpty(result)){
				JSONObject jsonObj = new JSONObject(result);
				// A missing flag counts as 1, so it is treated as failure.
				int flag = jsonObj.isNull("flag") ? 1 : jsonObj.getInt("flag");
				if(flag == 0){
					// On success no listener event is sent here; the broadcast from parseTags
					// marks completion.
					parseTags(jsonObj);
				}else{
					notifyListeners(Event.EVENT_GET_TAG_FAILED, this);
				}
			}else{
				notifyListeners(Event.EVENT_GET_TAG_FAILED, this);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception thrown in run, network or JSON, is reported as the timeout event, not
			// EVENT_GET_TAG_FAILED.
			notifyListeners(Event.EVENT_GET_TAG_TIME_OUT, this);
		}
	}

}
