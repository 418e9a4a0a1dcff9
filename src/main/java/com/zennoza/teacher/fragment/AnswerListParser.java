/*
 * Maps a response body to the topics of one answer-square page. It reads the JSON array under data
 * and converts each object entry with JsonParser.parseTopicInfo. AnswerSquareObserver treats an
 * empty result as the end of paging, so every path that does not throw returns a list rather than
 * null.
 */
package com.zennoza.teacher.fragment;

import android.text.TextUtils;

import com.zennoza.teacher.utils.JsonParser;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class AnswerListParser implements Function {

    final AnswerSquareFragment fragment;

    AnswerListParser(AnswerSquareFragment answerSquareFragment) {
        super();
        this.fragment = answerSquareFragment;
    }

    @Override
    public final Object apply(@NonNull Object o) throws java.io.IOException, JSONException {
        String body = ((okhttp3.ResponseBody) o).string();
        List topics = null;
        if (!TextUtils.isEmpty(((CharSequence) body))) {
            JSONObject json = new JSONObject(body);
            JSONArray data = json.optJSONArray("data");
            if (data != null && data.length() > 0) {
                // Capacity matches the array length. Entries that are not JSON objects are
                // skipped, so a data array of [obj, 5, obj] yields two topics.
                topics = new ArrayList(data.length());
                int index;
                for (index = 0; index < data.length(); ++index) {
                    JSONObject item = data.optJSONObject(index);
                    if (item == null) {
                        continue;
                    }
                    topics.add(JsonParser.parseTopicInfo(item));
                }
            }
        }

        // An empty body, a missing data key or an empty array all leave topics null. Replacing it
        // with an empty list satisfies RxJava's no-null rule and the observer's isEmpty check.
        if(topics == null) {
            topics = new ArrayList();
        }

        return topics;
    }
}
