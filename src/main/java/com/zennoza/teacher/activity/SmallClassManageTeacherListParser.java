/*
 * Reads a response body and, when its flag is 0, turns the "data" array into a teacher list
 * through JsonParser.parseTeacherList. In every other case it returns a new empty list.
 */
package com.zennoza.teacher.activity;

import android.text.TextUtils;

import com.zennoza.teacher.utils.JsonParser;

import io.reactivex.functions.Function;

import java.io.EOFException;
import java.io.InterruptedIOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class SmallClassManageTeacherListParser implements Function {
    final SmallClassManageTeacherListActivity activity;

    SmallClassManageTeacherListParser(SmallClassManageTeacherListActivity activity) {
        this.activity = activity;
    }
    
	@Override
	public Object apply(Object response) throws java.io.IOException, JSONException {
        okhttp3.ResponseBody body = (okhttp3.ResponseBody) response;
        String json = body.string();
        if (!TextUtils.isEmpty(json)) {
            JSONObject jsonObject = new JSONObject(json);
            // A missing flag defaults to -1, so only an explicit 0 reaches the list parsing.
            int flag = jsonObject.optInt("flag", -1);
            if (flag == 0) {
            	JSONArray data = jsonObject.optJSONArray("data");
            	// data is null when the array is missing, and the result then depends on
            	// parseTeacherList.
            	return JsonParser.parseTeacherList(data);
            }
        }
		return new ArrayList<>();
	}
}
