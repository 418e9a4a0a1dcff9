/*
 * Turns the teacher list response into a list. On success it also stores the school id from "msg"
 * on the activity and its adapter; otherwise it yields an empty list.
 */
package com.zennoza.teacher.activity;

import android.text.TextUtils;

import com.zennoza.teacher.utils.JsonParser;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import java.io.EOFException;
import java.io.InterruptedIOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class CooperateTeacherListParser implements Function {

    final CooperateTeacherListActivity activity;

    CooperateTeacherListParser(CooperateTeacherListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object apply(@NonNull Object obj)
        throws java.io.IOException, JSONException {
        String response = ((okhttp3.ResponseBody) obj).string();
        if (!TextUtils.isEmpty(response)) {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.optInt("flag", -1) == 0) {
                JSONArray jsonArray = jsonObject.optJSONArray("data");
                // An absent "msg" gives -1, and the adapter gets the id before the "data" array is
                // parsed.
                activity.schoolId = jsonObject.optInt("msg", -1);
                activity.adapter.setCurrentSchoolId(activity.schoolId);
                return JsonParser.parseTeacherList(jsonArray);
            }
        }
        // An empty body or a non-zero flag gives an empty list, which the observer adds without
        // effect.
        return new ArrayList();
    }
}
