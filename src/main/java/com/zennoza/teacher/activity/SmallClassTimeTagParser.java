/*
 * Converts a response body into a list of SmallClassTimeTagInfo by parsing its "data" array with
 * fastjson.
 */
package com.zennoza.teacher.activity;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.zennoza.teacher.common.SmallClassTimeTagInfo;

import io.reactivex.functions.Function;

import java.io.EOFException;
import java.io.InterruptedIOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class SmallClassTimeTagParser implements Function {
    final SmallClassPayInputActivity activity;

    SmallClassTimeTagParser(SmallClassPayInputActivity activity) {
        this.activity = activity;
    }

	@Override
	public Object apply(Object value) throws java.io.IOException, JSONException {
		okhttp3.ResponseBody response = (okhttp3.ResponseBody) value;
		String json = response.string();
		if (!TextUtils.isEmpty(json)) {
			JSONObject jsonObject = new JSONObject(json);
			JSONArray data = jsonObject.optJSONArray("data");
			// A missing array or a blank body returns a new empty list. When both fields are
			// empty, the time tag observer treats that as no tags and hides the time section.
			if (data != null) {
				return JSON.parseArray(data.toString(), SmallClassTimeTagInfo.class);
			}
		}
		return new ArrayList<SmallClassTimeTagInfo>();
	}
}
