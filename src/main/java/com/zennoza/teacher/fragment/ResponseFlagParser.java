/*
 * Reduces a response body to its integer flag for the give-up flow. As a side effect, it stores
 * the msg text on the fragment reached through the listener. An empty body, or a body with no
 * flag, yields -1.
 */
package com.zennoza.teacher.fragment;

import android.text.TextUtils;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;


import org.json.JSONException;
import org.json.JSONObject;

final class ResponseFlagParser implements Function {

    final UnFinishedAnswerGiveUpListener fragment;

    ResponseFlagParser(UnFinishedAnswerGiveUpListener listener) {
        super();
        this.fragment = listener;
    }

    @Override
    public final Object apply(@NonNull Object o) throws java.io.IOException, JSONException {
        okhttp3.ResponseBody response = ((okhttp3.ResponseBody) o);
        Integer flag = -1;
        String body = response.string();
        if (!TextUtils.isEmpty(((CharSequence) body))) {
            JSONObject json = new JSONObject(body);
            // The message is written during mapping, so it is already set when the flag reaches
            // the observer.
            this.fragment.fragment.message = json.optString("msg");
            flag = json.optInt("flag", -1);
        }

        return flag;
    }
}
