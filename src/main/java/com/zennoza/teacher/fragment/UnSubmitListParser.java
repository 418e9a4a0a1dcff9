/*
 * Reads a not-submitted homework response body, logs the full text, and parses its data array into
 * a list of HomeworkCheckingInfo.
 */
package com.zennoza.teacher.fragment;

import com.alibaba.fastjson.JSON;
import com.zennoza.teacher.common.HomeworkCheckingInfo;
import com.zennoza.teacher.log.AppLogger;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

final class UnSubmitListParser implements Function {
    UnSubmitListParser(HomeworkUnSubmitFragment fragment) {
        super();
        this.fragment = fragment;
    }

    final HomeworkUnSubmitFragment fragment;

    @Override
    public final Object apply(@NonNull Object o) throws IOException, JSONException {
        ResponseBody body = (ResponseBody) o;

        // string() consumes the body, so the text is read once and reused for both the log and the
        // parse.
        String result = body.string();
        StringBuilder message = new StringBuilder();
        message.append("HomeworkUnSubmitFragment--initDate-resultString=");
        message.append(result);
        AppLogger.debug(message.toString());
        // With no data array, optJSONArray returns null and toString throws, failing the stream
        // instead of yielding an empty list.
        return JSON.parseArray((new JSONObject(result)).optJSONArray("data").toString(), HomeworkCheckingInfo.class);
    }

}
