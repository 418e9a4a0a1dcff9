/*
 * Turns the raw HTTP body returned after an add-or-edit class request into a ClassInfo for the
 * RxJava chain. The body is read once as a string and parsed as JSON. Only a top-level flag of 0
 * counts as success; any other flag, or an empty body, yields null. On success, the activity's
 * addOrEdit value decides whether the response's data object is mapped field by field or an empty
 * ClassInfo is returned.
 */
package com.zennoza.teacher.activity;

import android.text.TextUtils;

import com.zennoza.teacher.common.ClassInfo;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import java.io.EOFException;
import java.io.InterruptedIOException;

import org.json.JSONException;
import org.json.JSONObject;

final class AddClassResponseParser implements Function {
  /**
   * Read only for its addOrEdit string, which is compared each time apply runs.
   */
  final AddClassActivity activity;

  AddClassResponseParser(AddClassActivity activity) {
    this.activity = activity;
  }

  @Override
  public final Object apply(@NonNull Object o) throws java.io.IOException, JSONException {
    okhttp3.ResponseBody body = (okhttp3.ResponseBody) o;
    String result = body.string();
    if (!TextUtils.isEmpty(result)) {
      JSONObject resObj = new JSONObject(result);
      // A missing flag defaults to -1, so a body without one is treated as failure.
      int flag = resObj.optInt("flag", -1);
      if (flag == 0) {
        if ("addClass".equals(activity.addOrEdit)) {
          JSONObject data = resObj.optJSONObject("data");
          ClassInfo classInfo = new ClassInfo();
          // isNull is checked first because it is true for a missing key or a JSON null, where
          // optInt would give 0 instead of the -1 used here.
          classInfo.classId = data.isNull("id") ? -1 : data.optInt("id");
          classInfo.gradeId = data.isNull("gradeId") ? -1 : data.optInt("gradeId");
          classInfo.createUserId = data.isNull("createUserId") ? -1 : data.optInt("createUserId");
          classInfo.className = data.isNull("name") ? "" : data.optString("name");
          classInfo.subjectName = data.optString("subjectName");
          classInfo.flag = data.isNull("flag") ? 0 : data.optInt("flag");
          classInfo.classOver = data.isNull("classOver") ? 0 : data.optInt("classOver");
          classInfo.classType = data.isNull("classType") ? "NORMAL" : data.optString("classType");
          classInfo.createUserName = data.isNull("createUserName") ? "" : data.optString("createUserName");
          classInfo.cover = data.optInt("cover");
          classInfo.publicClassStatus = data.isNull("openCourseStatus") ? "ONLINE" : data
            .optString("openCourseStatus");
          // The four counters are set to the string "0" rather than read from the response.
          classInfo.newTopicNum = "0";
          classInfo.newStusNum = "0";
          classInfo.spokenTopicNum = "0";
          classInfo.urgentTopicNum = "0";
          return classInfo;
        }
        // Any other mode still signals success with an empty, non-null ClassInfo, distinct from
        // the null returned on failure.
        return new ClassInfo();
      }
    }
    return null;
  }
}
