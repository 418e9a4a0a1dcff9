/*
 * Turns the raw class-list response body into a list of class infos for HomePageClassListObserver.
 */
package com.zennoza.teacher.fragment;

import android.text.TextUtils;

import com.zennoza.teacher.api.ResponseParser;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

final class HomePageClassListParser implements Function {

    final HomePageClassListFragment fragment;

    HomePageClassListParser(HomePageClassListFragment homepageclasslistfragment) {
        fragment = homepageclasslistfragment;
    }

    @Override
    public final Object apply(@NonNull Object obj) throws java.io.IOException, JSONException {
        okhttp3.ResponseBody response = (okhttp3.ResponseBody) obj;
        // The body is read once into a string, since ResponseBody content can be consumed only
        // once.
        String s = response.string();
        Object result;
        // An empty body yields an empty list, which the observer treats as the last page;
        // malformed JSON throws JSONException, which the stream delivers to onError.
        if (!TextUtils.isEmpty(s))
            result = ResponseParser.parseClassInfos(new JSONObject(s));
        else
            result = new ArrayList();
        return result;
    }
}
