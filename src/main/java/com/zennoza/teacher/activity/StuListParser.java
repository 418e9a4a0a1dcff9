/*
 * Turns a student-list response body into a list of students, adding parsed entries only when the
 * JSON flag is 0. An empty body, a missing flag (which reads as -1) or any other flag gives an
 * empty list. Malformed JSON makes apply throw.
 */
package com.zennoza.teacher.activity;

import java.io.EOFException;
import java.io.InterruptedIOException;

import org.json.JSONException;

final class StuListParser implements io.reactivex.functions.Function {
    final com.zennoza.teacher.activity.StuListActivity activity;

    StuListParser(com.zennoza.teacher.activity.StuListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object apply(Object response) throws java.io.IOException, JSONException {
        okhttp3.ResponseBody body = ((okhttp3.ResponseBody) response);
        java.util.ArrayList students = new java.util.ArrayList();
        String json = body.string();
        if(!(android.text.TextUtils.isEmpty(json))) {
            org.json.JSONObject result = new org.json.JSONObject(json);
            if(result.optInt("flag", -1) == 0) {
                students.addAll(com.zennoza.teacher.api.ResponseParser.parseStudentInfos(result.optJSONArray("data")));
            }
        }

        return students;
    }
}
