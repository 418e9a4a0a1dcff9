/*
 * Reads the response body as a string and passes it to ResponseParser.parseDataObject. An
 * IOException from the read or a JSONException from parsing is declared, so it surfaces as an
 * error of the stream that applies this function.
 */
package com.zennoza.teacher.activity;

import com.zennoza.teacher.api.ResponseParser;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;

/*package*/ final class ResponseToJsonFunction implements Function {
    final HomeworkReportActivity activity;

    ResponseToJsonFunction(HomeworkReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object apply(@NonNull Object o) throws IOException, JSONException {
        ResponseBody responseBody = (ResponseBody) o;
        return ResponseParser.parseDataObject(responseBody.string());
    }
}
