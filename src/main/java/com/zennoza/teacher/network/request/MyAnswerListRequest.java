/*
 * Fetches the answers a teacher has posted and turns each one into a CreateTopicInfo, attaching
 * its linked micro course when the reply has one. run posts teacherId, plus _pageNum when a
 * positive page is set, to a fixed protocol address. On flag 0 it parses the data array through
 * parseAnswers and raises the success event; otherwise it raises the fail event. getAnswers is
 * read after success.
 */
package com.zennoza.teacher.network.request;

import android.text.TextUtils;

import com.zennoza.teacher.common.CreateTopicInfo;
import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.MicroCourseInfo;
import com.zennoza.teacher.common.ProtocolAddressManager;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.net.NetworkUtils;
import com.zennoza.teacher.utils.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class MyAnswerListRequest extends ProtocolRequest {
	private int pageNum;
	private int teacherId;
	/**
	 * Stays null until a non-empty data array arrives; later runs append to the same list.
	 */
	private List<CreateTopicInfo> answers;

	public MyAnswerListRequest(int teacherId) {
		// Unlike the course request, the address is a fixed constant.
		super(ProtocolAddressManager.GET_MY_ANSWER_SQUARE_LIST);
		this.teacherId = teacherId;
	}

	/**
	 * Creates the list on first use and skips entries that are not JSON objects. An answer is kept
	 * only if its topicUrl is non-empty, so the list can be shorter than the array.
	 */
	private void parseAnswers(JSONArray data) {
		if (answers == null) {
			answers = new ArrayList<CreateTopicInfo>();
		}
		if (data == null)
			return;
		int size = data.length();
		for (int i = 0; i < size; i++) {
			JSONObject jobj = data.optJSONObject(i);
			if (jobj != null) {
				CreateTopicInfo info = new CreateTopicInfo();
				info.setTopicId(jobj.optInt("id"));
				info.setTopicUrl(JsonParser.optStringOrNull(jobj, "topicUrl"));
				String str = JsonParser.optStringOrNull(jobj, "answerUrl");
				info.setAnswerUrl(str);
				info.setSubjectType(JsonParser.optStringOrNull(jobj,
						"subjectType"));
				info.setTextAnswer(JsonParser.optStringOrNull(jobj,
						"textAnswer"));
				info.setTopicType(JsonParser.optStringOrNull(jobj, "topicType"));
				info.setKnowledgePoint(JsonParser.optStringOrNull(jobj,
						"knowledgePoint"));
				info.setFaultAnilysis(JsonParser.optStringOrNull(jobj,
						"faultAnilysis"));
				info.setImportance(JsonParser.optStringOrNull(jobj,
						"importance"));
				info.setErrorNum(jobj.optInt("errorNum"));
				info.setSurmmarize(JsonParser.optStringOrNull(jobj, "surmmarize"));
				info.setCreateTime(jobj.optLong("createTime"));
				info.setLastModify(jobj.optLong("lastModify"));
				info.setIsParentTopic(jobj.optInt("isParentTopic"));
				info.setTopicCategory(JsonParser.optStringOrNull(jobj,
						"topicCategory"));
				info.setPupilId(jobj.optInt("pupilId"));
				info.setIsDraft(jobj.optInt("isDraft"));
				info.setTopicSource(JsonParser.optStringOrNull(jobj,
						"topicSource"));
				info.setVoiceMsgTime(jobj.optLong("voiceMsgTime"));
				info.setVoiceMsgUrl(JsonParser.optStringOrNull(jobj,
						"voiceMsgUrl"));
				info.setIsLearn(jobj.optInt("isLearn"));
				info.setTopicTag(JsonParser.optStringOrNull(jobj, "topicTag"));
				info.setStage(JsonParser.optStringOrNull(jobj, "stage"));
				info.setSimilarTopicCount(jobj.optInt("similarTopicCount"));
				info.questionId = jobj.optInt("questionId");
				info.createTimeForAnswer = jobj.optLong("createTimeForAnswer");
				info.setMessage(JsonParser.optStringOrNull(jobj, "message"));
				info.setMessageFileId(jobj.optInt("messageFileId"));

				// 解答所关联的微课
				final JSONObject jsonObject = jobj.optJSONObject("courseEntity");
				if (jsonObject != null) {
					MicroCourseInfo microCourseInfo = new MicroCourseInfo();
					microCourseInfo.videoIds = jsonObject
							.optString("newVideoIds");
					// A missing or null id gives -1, the same rule as the course parsers.
					microCourseInfo.courseId = jsonObject.isNull("id") ? -1
							: jsonObject.optInt("id");
					microCourseInfo.createTime = jsonObject
							.optLong("createTime");
					microCourseInfo.userId = jsonObject.isNull("userId") ? -1
							: jsonObject.optInt("userId");
					microCourseInfo.userType = jsonObject
							.optString("userType");
					microCourseInfo.title = jsonObject.optString("title");
					microCourseInfo.description = jsonObject
							.optString("description");
					microCourseInfo.questionIds = jsonObject
							.optString("questionIds");
					microCourseInfo.coverId = jsonObject.optString("coverId");
					microCourseInfo.subjectName = jsonObject
							.optString("subjectName");
					microCourseInfo.knowledgePoint = jsonObject
							.optString("knowledgePoint");
					microCourseInfo.videoIds = jsonObject
							.optString("newVideoIds");
					microCourseInfo.courseCode = jsonObject
							.optString("courseCode");
					microCourseInfo.videoPaths = jsonObject
							.optString("videoPaths");
					// Only a true isDraft gives 1; a missing or non-boolean value gives 0.
					microCourseInfo.isDraft = jsonObject.optBoolean("isDraft") ? 1
							: 0;
					microCourseInfo.stage = jsonObject.optString("stage");
					microCourseInfo.isSynchronized = 1;
					microCourseInfo.username = jsonObject
							.optString("realname");
					// There is no try in this loop, so a non-numeric totalScore escapes to run,
					// which raises the fail event and keeps the answers already added.
					microCourseInfo.totalScore = Float
							.valueOf(jsonObject.isNull("totalScore") ? "0"
									: jsonObject.optString("totalScore"));
					microCourseInfo.numberOfVotes = jsonObject
							.optInt("numberOfVotes");
					// A missing or null canBeShared counts as shareable; otherwise only the value
					// 1 does.
					microCourseInfo.tempCanBeShared = jsonObject
							.isNull("canBeShared")
							|| jsonObject.optInt("canBeShared") == 1;
					info.microCourseInfo = microCourseInfo;
				}

				// Answers without a topic URL are dropped after being fully parsed.
				if (!TextUtils.isEmpty(info.getTopicUrl())) {
					answers.add(info);
				}
			}
		}
	}

	/**
	 * Can return null when every reply so far had an empty data array.
	 */
	public final List<CreateTopicInfo> getAnswers() { return answers; }

	public final void setPageNum(int pageNum) {
		this.pageNum = pageNum;
	}

	@Override
	public final void run() {
		super.run();
		try {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("teacherId", String.valueOf(teacherId));
			// The default page of 0 is not sent, so the server picks the page; for example, page 2
			// is sent as "2".
			if (pageNum>0) {
				map.put("_pageNum", String.valueOf(pageNum));
			}
			AppLogger.debug("------ReqGetMyAnswerList--map=" + map);
			String result = NetworkUtils.httpPost(this, map);
			AppLogger.debug("------ReqGetMyAnswerList----result = " + result);
			if (!TextUtils.isEmpty(result)) {
				JSONObject jobj = new JSONObject(result);
				// A missing or null flag becomes -1 and counts as failure.
				int flag = jobj.isNull("flag") ? -1 : jobj.getInt("flag");
				if (flag == 0) {// 获取数据成功
					JSONArray data = jobj.optJSONArray("data");
					// An empty or missing array still raises success, leaving answers unchanged
					// and possibly null.
					if (data != null && data.length() > 0) {
						parseAnswers(data);
					}
					notifyListeners(Event.EVENT_GET_MY_ANSWER_SQUARE_SUCCESS, this);
				} else {// 获取数据失败
					notifyListeners(Event.EVENT_GET_MY_ANSWER_SQUARE_FAIL, this);
				}
			} else {// 没有返回数据或者获取数据失败
				notifyListeners(Event.EVENT_GET_MY_ANSWER_SQUARE_FAIL, this);
			}
		} catch (Exception e) {
			e.printStackTrace();
			notifyListeners(Event.EVENT_GET_MY_ANSWER_SQUARE_FAIL, this);
		}
	}
}
