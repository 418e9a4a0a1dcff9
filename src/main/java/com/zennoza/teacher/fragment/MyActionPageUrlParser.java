/*
 * Extracts the data string from the page url response. A missing or null data field yields null.
 * RxJava 2 does not let map emit null, so that case ends the stream with an error handled by
 * MyActionPageUrlErrorConsumer.
 */
package com.zennoza.teacher.fragment;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

final class MyActionPageUrlParser implements Function {
    final MyActionImageLoadListener imageLoadListener;

    MyActionPageUrlParser(MyActionImageLoadListener myActionImageLoadListener) {
        this.imageLoadListener = myActionImageLoadListener;
    }

    @Override
    public final Object apply(@NonNull Object obj) throws IOException, JSONException {
        JSONObject jSONObject = new JSONObject(((okhttp3.ResponseBody) obj).string());
        return jSONObject.isNull("data") ? null : jSONObject.optString("data");
    }
}
