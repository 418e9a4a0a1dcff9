/*
 * Maps an update-topic response body to a Boolean that is true only when the JSON flag equals 0,
 * after logging the raw body. Malformed JSON is caught and yields false. An IOException from
 * reading the body is thrown to the stream.
 */
package com.zennoza.teacher.activity;

import com.zennoza.teacher.log.AppLogger;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import java.io.EOFException;
import java.io.InterruptedIOException;

import org.json.JSONException;
import org.json.JSONObject;

final class TopicUpdateResultMapper implements Function {
    final EditTopicActivity activity;

    TopicUpdateResultMapper(EditTopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object apply(@NonNull Object t) throws java.io.IOException {
        okhttp3.ResponseBody response = (okhttp3.ResponseBody) t;
        Boolean isSuccess = Boolean.valueOf(false);
        String resultString = response.string();
        AppLogger.debug("resultString updateTopic=" + resultString);
        try {
            JSONObject resultObject = new JSONObject(resultString);
            boolean success = false;
            // A missing flag reads as -1, so it counts as failure.
            if (resultObject.optInt("flag", -1) == 0) {
                success = true;
            }
            isSuccess = Boolean.valueOf(success);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return isSuccess;
    }
}
