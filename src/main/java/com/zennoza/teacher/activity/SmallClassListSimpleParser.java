/*
 * Turns a response body into a list of ClassInfo by reading its "data" array with fastjson.
 */
package com.zennoza.teacher.activity;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.zennoza.teacher.common.ClassInfo;

import io.reactivex.functions.Function;

import java.io.EOFException;
import java.io.InterruptedIOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class SmallClassListSimpleParser implements Function {
    final SmallClassListSimpleActivity activity;

    SmallClassListSimpleParser(SmallClassListSimpleActivity activity) {
        this.activity = activity;
    }

	@Override
	public Object apply(Object response) throws java.io.IOException, JSONException {
		okhttp3.ResponseBody resp = (okhttp3.ResponseBody) response;
		String json = resp.string();
		if (!TextUtils.isEmpty(json)) {
			JSONObject jsonObject = new JSONObject(json);
			JSONArray data = jsonObject.optJSONArray("data");
			// A missing "data" array or a blank body falls through to a new empty list, so the
			// observer receives a list and not null.
			if (data != null) {
				return JSON.parseArray(data.toString(), ClassInfo.class);
			}
		}
		return new ArrayList<ClassInfo>();
	}
}
