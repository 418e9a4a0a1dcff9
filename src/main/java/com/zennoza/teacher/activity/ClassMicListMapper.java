/*
 * Rx mapping step that converts a micro course list response into a list of MicroCourseInfo
 * objects. ResponseParser.parseDataArray takes the data array from the body text, and each element
 * is read field by field, with a default whenever a key is missing or JSON null. The result is
 * never null: a null or empty array yields an empty list, so a subscriber needs no null check.
 */
package com.zennoza.teacher.activity;

import com.zennoza.teacher.api.ResponseParser;
import com.zennoza.teacher.common.MicroCourseInfo;
import com.zennoza.teacher.log.AppLogger;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class ClassMicListMapper implements Function {
    final ClassMicListActivity activity;

    ClassMicListMapper(ClassMicListActivity classMicListActivity) {
        this.activity = classMicListActivity;
    }

    @Override
    public final Object apply(@NonNull Object obj) throws java.io.IOException, JSONException {
        JSONArray parseDataArray = ResponseParser.parseDataArray(((ResponseBody) obj).string());
        List arrayList;
        if (parseDataArray == null || parseDataArray.length() == 0) {
            arrayList = new ArrayList();
        } else {
            JSONObject optJSONObject;
            MicroCourseInfo microCourseInfo;
            int length = parseDataArray.length();
            // The capacity matches the array length, so the list does not grow while it is filled.
            arrayList = new ArrayList(length);
            for (int i = 0; i < length; i++) {
                optJSONObject = parseDataArray.optJSONObject(i);
                microCourseInfo = new MicroCourseInfo();
                // isNull is true both for an absent key and for a JSON null, so each field falls
                // back to its default: -1 for ids, 0 for numbers and an empty string for text.
                microCourseInfo.courseId = optJSONObject.isNull("id") ? -1 : optJSONObject.optInt("id");
                microCourseInfo.createTime = optJSONObject.isNull("create_time") ? 0 : optJSONObject.optLong("create_time");
                microCourseInfo.userId = optJSONObject.isNull("user_id") ? -1 : optJSONObject.optInt("user_id");
                microCourseInfo.title = optJSONObject.isNull("title") ? "" : optJSONObject.optString("title");
                microCourseInfo.description = optJSONObject.isNull("description") ? "" : optJSONObject.optString("description");
                microCourseInfo.questionIds = optJSONObject.isNull("question_ids") ? "" : optJSONObject.optString("question_ids");
                microCourseInfo.coverId = optJSONObject.isNull("cover_id") ? "" : optJSONObject.optString("cover_id");
                microCourseInfo.subjectName = optJSONObject.isNull("subject_name") ? "" : optJSONObject.optString("subject_name");
                microCourseInfo.knowledgePoint = optJSONObject.isNull("knowledge_point") ? "" : optJSONObject.optString("knowledge_point");
                microCourseInfo.videoIds = optJSONObject.isNull("new_video_ids") ? "" : optJSONObject.optString("new_video_ids");
                AppLogger.debug("ReqGetMicroCourseListByType-3-micInfo.videoIds=" + microCourseInfo.videoIds);
                microCourseInfo.price = optJSONObject.isNull("price") ? 0.0f : (float) optJSONObject.optDouble("price");
                microCourseInfo.courseCode = optJSONObject.isNull("course_code") ? "" : optJSONObject.optString("course_code");
                microCourseInfo.videoPaths = optJSONObject.isNull("video_paths") ? "" : optJSONObject.optString("video_paths");
                // is_draft becomes 1 only when the key is present and true; absent, null or false
                // gives 0.
                microCourseInfo.isDraft = (optJSONObject.isNull("is_draft") || !optJSONObject.optBoolean("is_draft")) ? 0 : 1;
                // isSynchronized is set to 1 for every parsed course, whatever the JSON holds.
                microCourseInfo.isSynchronized = 1;
                microCourseInfo.userType = optJSONObject.isNull("user_type") ? "" : optJSONObject.optString("user_type");
                microCourseInfo.username = optJSONObject.isNull("username") ? "" : optJSONObject.optString("username");
                microCourseInfo.stage = optJSONObject.isNull("stage") ? "" : optJSONObject.optString("stage");
                // totalScore is read as text and then parsed, so "4.5" gives 4.5f. Text that is
                // not a number throws NumberFormatException, which fails the whole mapping step.
                microCourseInfo.totalScore = Float.valueOf(optJSONObject.isNull("totalScore") ? "0" : optJSONObject.optString("totalScore"));
                microCourseInfo.numberOfVotes = optJSONObject.isNull("numberOfVotes") ? 0 : optJSONObject.optInt("numberOfVotes");
                // canBeShared defaults to true when missing or null. When present, only the value
                // 1 gives true, so 0 or 2 give false.
                microCourseInfo.tempCanBeShared = (optJSONObject.isNull("canBeShared") || optJSONObject.optInt("canBeShared") == 1) ? true : false;
                arrayList.add(microCourseInfo);
            }
        }
        return arrayList;
    }
}
