package com.zennoza.teacher.activity;

import android.text.TextUtils;

import io.reactivex.functions.Function;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the play-back answer into its list of recording URLs; a blank body or no "data" array
 * gives an empty list.
 */
final class UrlListMapper implements Function {
    final VideoRecardListActivity activity;

    UrlListMapper(VideoRecardListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object apply(Object o) throws Exception {
        String result = ((ResponseBody) o).string();
        List<String> urls = new ArrayList<>();
        if (!TextUtils.isEmpty(result)) {
            JSONArray data = new JSONObject(result).optJSONArray("data");
            for (int i = 0; data != null && i < data.length(); i++) {
                urls.add(data.optString(i));
            }
        }
        return urls;
    }
}
