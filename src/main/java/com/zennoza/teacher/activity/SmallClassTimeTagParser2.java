/*
 * Maps a raw response body to a list of SmallClassTimeTagInfo by reading its data array and
 * handing that array's text to fastjson. An empty body, or a missing or non-array data field,
 * gives an empty ArrayList rather than null. Malformed JSON makes apply throw instead.
 */
package com.zennoza.teacher.activity;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.zennoza.teacher.common.SmallClassTimeTagInfo;

import java.io.EOFException;
import java.io.InterruptedIOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class SmallClassTimeTagParser2 implements io.reactivex.functions.Function {
    final com.zennoza.teacher.activity.SmallClassTimeListActivity activity;

    SmallClassTimeTagParser2(com.zennoza.teacher.activity.SmallClassTimeListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object apply(Object response) throws java.io.IOException, JSONException
    {
        String json = ((okhttp3.ResponseBody) response).string();
        if (!TextUtils.isEmpty(json)) {
            JSONArray data = new JSONObject(json).optJSONArray("data");
            if (data != null) {
                return JSON.parseArray(data.toString(), SmallClassTimeTagInfo.class);
            }
        }
        return new ArrayList<>();
    }
}
