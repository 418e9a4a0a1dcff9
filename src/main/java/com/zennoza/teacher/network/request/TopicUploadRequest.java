/*
 * Uploads a topic as a JSON object carried in a single "params" form field, in one of two shapes
 * chosen by uploadType. Type 1 (uploadTopic) sets many fields to fixed values. Type 2
 * (teacherUploadTopic) takes those fields from the topic and adds classId, so setUploadType and
 * setClassId must be called before run. The server's result number is stored for getResult, and
 * the event sent to listeners depends on both the type and the reply.
 */
package com.zennoza.teacher.network.request;

import android.content.Context;
import android.text.TextUtils;

import com.zennoza.teacher.common.CreateTopicInfo;
import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.ProtocolAddressManager;
import com.zennoza.teacher.common.UserInfo;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.net.NetworkUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class TopicUploadRequest extends ProtocolRequest {

	private Context context;
	private CreateTopicInfo topicInfo;
	private UserInfo userInfo;
	private int classId; // 班级id
	/**
	 * Defaults to 1. Any other value than 1 or 2 builds no params, so an empty map is posted and
	 * no listener is notified unless an exception occurs.
	 */
	private int uploadType = 1; // 1-uploadTopic 2-teacherUploadTopic

	public final void setUploadType(int uploadType) {
		this.uploadType = uploadType;
	}

	private String userId;

	public final void setUserId(String userId) {
		this.userId = userId;
	}

	/**
	 * Read only by type 2. It stays 0 if never set.
	 */
	public final void setClassId(int classId) {
		this.classId = classId;
	}

	private String imageUrl; // the removed picture that the old create screen reports (type 6)

	public final void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	private int mode = 0;
	/**
	 * Stays 0 until a reply sets it. Type 1 stores only a positive result; type 2 stores -1 when
	 * result is missing.
	 */
	private int result;

	public final int getResult() {
		return this.result;
	}

	public TopicUploadRequest(Context context, CreateTopicInfo topicInfo,
			UserInfo userInfo) {
		super(ProtocolAddressManager.instance()
				.getOriginalProtocolAddress(""));
		this.topicInfo = topicInfo;
		this.userInfo = userInfo;
		this.context = context;
	}

	@Override
	public final void run() {
		try {
			Map<String, String> map = new HashMap<String, String>();
			JSONObject obj = new JSONObject();
			if (this.uploadType == 1) {
				JSONObject uploadTopicobj = new JSONObject();
				uploadTopicobj.put("topicurl", this.topicInfo.getTopicUrl());
				uploadTopicobj.put("answerurl", this.topicInfo.getAnswerUrl());
				uploadTopicobj.put("textanswer",
						this.topicInfo.getTextAnswer());
				uploadTopicobj.put("topictype", this.topicInfo.getTopicType());
				uploadTopicobj.put("knowledgepoint",
						this.topicInfo.getKnowledgePoint());
				uploadTopicobj.put("faultanilysis",
						this.topicInfo.getFaultAnilysis());
				uploadTopicobj.put("importance", this.topicInfo.getImportance());
				uploadTopicobj.put("errornum", this.topicInfo.getErrorNum());
				uploadTopicobj.put("surmmarize", this.topicInfo.getSurmmarize());
				uploadTopicobj.put("subjecttype",
						this.topicInfo.getSubjectType());
				uploadTopicobj.put("createTime", this.topicInfo.getCreateTime());
				uploadTopicobj.put("lastmodify", this.topicInfo.getLastModify());
				uploadTopicobj.put("topicUploaded",
						this.topicInfo.getTopicUploaded());
				uploadTopicobj.put("anwserUploaded",
						this.topicInfo.getAnswerUploaded());
				// Type 1 fixes isParentTopic and isDraft to "false" and userid to "0", and sends
				// empty strings for source, voice and tag, instead of the topic's own values.
				uploadTopicobj.put("isParentTopic", "false");
				uploadTopicobj.put("topicCategory",
						this.topicInfo.getTopicCategory());
				uploadTopicobj.put("userid", "0");
				// Both shapes take teacherId from userInfo. A null userInfo or topicInfo throws
				// and is reported through the catch.
				uploadTopicobj.put("teacherId", this.userInfo.userId);
				uploadTopicobj.put("isDraft", "false");
				uploadTopicobj.put("topicSource", "");
				uploadTopicobj.put("voiceMsgTime", "");
				uploadTopicobj.put("voiceMsgUrl", "");
				uploadTopicobj.put("topicTag", "");
				obj.put("dataType", "uploadTopic");
				obj.put("topicInfo", uploadTopicobj);
				map.put("params", obj.toString());
			}
			if (this.uploadType == 2) {
				JSONObject uploadTopicobj = new JSONObject();
				uploadTopicobj.put("topicurl", this.topicInfo.getTopicUrl());
				uploadTopicobj.put("answerurl", this.topicInfo.getAnswerUrl());
				uploadTopicobj.put("textanswer",
						this.topicInfo.getTextAnswer());
				uploadTopicobj.put("topictype", this.topicInfo.getTopicType());
				uploadTopicobj.put("knowledgepoint",
						this.topicInfo.getKnowledgePoint());
				uploadTopicobj.put("faultanilysis",
						this.topicInfo.getFaultAnilysis());
				uploadTopicobj.put("importance", this.topicInfo.getImportance());
				uploadTopicobj.put("errornum", this.topicInfo.getErrorNum());
				uploadTopicobj.put("surmmarize", this.topicInfo.getSurmmarize());
				uploadTopicobj.put("subjecttype",
						this.topicInfo.getSubjectType());
				uploadTopicobj.put("createTime", this.topicInfo.getCreateTime());
				uploadTopicobj.put("lastmodify", this.topicInfo.getLastModify());
				uploadTopicobj.put("topicUploaded",
						this.topicInfo.getTopicUploaded());
				uploadTopicobj.put("anwserUploaded",
						this.topicInfo.getAnswerUploaded());
				uploadTopicobj.put("isParentTopic",
						this.topicInfo.getIsParentTopic());
				uploadTopicobj.put("topicCategory",
						this.topicInfo.getTopicCategory());
				uploadTopicobj.put("userid", this.topicInfo.getPupilId());
				uploadTopicobj.put("teacherId", this.userInfo.userId);
				// classId is put as a JSON number, while several other fields are strings.
				uploadTopicobj.put("classId", this.classId);
				uploadTopicobj.put("isDraft", this.topicInfo.getIsDraft());
				uploadTopicobj
						.put("topicSource", this.topicInfo.getTopicSource());
				// The voice length is sent as a decimal string only when it is positive, so 15
				// becomes "15". A value of 0 or less is sent as "".
				uploadTopicobj.put("voiceMsgTime",
						(this.topicInfo.getVoiceMsgTime() > 0L) ? String
								.valueOf(this.topicInfo.getVoiceMsgTime()) : "");
				uploadTopicobj.put("voiceMsgUrl",
						this.topicInfo.getVoiceMsgUrl());
				uploadTopicobj.put("topicTag", this.topicInfo.getTopicTag());
				obj.put("dataType", "teacherUploadTopic");
				obj.put("topicInfo", uploadTopicobj);
				map.put("params", obj.toString());
			}
			AppLogger.debug("info----TopicUploadRequest---map = "
					+ map.toString());
			String result = NetworkUtils.httpPost(this, map);
			AppLogger.debug("info----TopicUploadRequest---result = " + result);

			if (!TextUtils.isEmpty(result)) {
				JSONObject jObject = new JSONObject(result);
				// A missing or null flag counts as 1 and is treated as failure. A non-numeric flag
				// gives 0 from optInt and is treated as success.
				int flag = jObject.isNull("flag") ? 1 : jObject.optInt("flag");
				if (flag == 0) {
					if (this.uploadType == 1) {
						// A missing result gives 0 from optInt. So a result of 0 or less reports
						// EVENT_CREATE_TOPIC_FAIL even when flag is 0, and this.result keeps its
						// earlier value.
						int ret = jObject.optInt("result");
						if (ret > 0) {
							this.result = ret;
							super.notifyListeners(Event.EVENT_CREATE_TOPIC_SUCCESS, this);
						} else {
							super.notifyListeners(Event.EVENT_CREATE_TOPIC_FAIL, this);
						}
					} else if (this.uploadType == 2) {
						// Type 2 reports success whatever the result value is, and stores -1 when
						// result is missing.
						this.result = jObject.isNull("result") ? -1
								: jObject.optInt("result");
						super.notifyListeners(Event.EVENT_UPLOAD_TOPIC_SUCCESS, this);
					}
				} else {
					if (this.uploadType == 1) {
						super.notifyListeners(Event.EVENT_CREATE_TOPIC_FAIL, this);
					} else if (this.uploadType == 2) {
						super.notifyListeners(Event.EVENT_UPLOAD_TOPIC_FAIL, this);
					}
				}
			} else {
				if (this.uploadType == 1) {
					super.notifyListeners(Event.EVENT_CREATE_TOPIC_FAIL, this);
				} else if (this.uploadType == 2) {
					super.notifyListeners(Event.EVENT_UPLOAD_TOPIC_FAIL, this);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// An exception reports 335 for type 2 and 3280 otherwise.
			super.notifyListeners(this.uploadType == 2 ? Event.EVENT_UPLOAD_TOPIC_FAIL : Event.EVENT_CREATE_TOPIC_FAIL, this);
		}
	}
}
