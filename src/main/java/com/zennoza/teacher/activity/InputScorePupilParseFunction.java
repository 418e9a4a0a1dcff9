/*
 * Turns a raw HTTP reply into the pupil list consumed by InputScorePupilObserver, handing the
 * parsing to JsonParser.parsePupilReportList.
 */
package com.zennoza.teacher.activity;

import android.text.TextUtils;

import com.zennoza.teacher.utils.JsonParser;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

final class InputScorePupilParseFunction implements Function<ResponseBody, List> {
    final InputScoreActivity activity;

    InputScorePupilParseFunction(InputScoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public List apply(@NonNull ResponseBody response) throws IOException {
        String jsonResult = response.string();
        // An empty body yields an empty list rather than an error, so the observer then clears the
        // displayed pupils.
        return !TextUtils.isEmpty(jsonResult) ? JsonParser.parsePupilReportList(jsonResult) : new ArrayList();
    }
}
