/*
 * Reduces a response body to its integer "flag" field. The update observer treats that flag as
 * success only when it is 0.
 */
package com.zennoza.teacher.activity;

import android.text.TextUtils;

import io.reactivex.functions.Function;

import java.io.EOFException;
import java.io.InterruptedIOException;

import org.json.JSONException;
import org.json.JSONObject;

final class SmallClassManageDetailFlagParser implements Function {
    final SmallClassManageDetailActivity activity;

    SmallClassManageDetailFlagParser(SmallClassManageDetailActivity activity) {
        this.activity = activity;
    }
    
	@Override
	public Object apply(Object response) throws java.io.IOException, JSONException {
        okhttp3.ResponseBody body = (okhttp3.ResponseBody) response;
        String json = body.string();
        if (!TextUtils.isEmpty(json)) {
            JSONObject jsonObject = new JSONObject(json);
            // A missing flag or a blank body both give -1. Malformed JSON throws and reaches
            // onError instead.
            return jsonObject.optInt("flag", -1);
        }
		return -1;
	}
}
