/*
 * Reads the whole response body as a string and passes it to JsonParser.parseReportScoreList,
 * whose result goes down the stream unchanged. An IOException from reading the body reaches the
 * observer's onError.
 */
package com.zennoza.teacher.fragment;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import com.zennoza.teacher.utils.JsonParser;

import java.io.IOException;

final class ReportScoreDataParser implements Function {

    final AnalysisReportScoreFragment fragment;

    ReportScoreDataParser(AnalysisReportScoreFragment analysisReportScoreFragment) {
        super();
        this.fragment = analysisReportScoreFragment;
    }

    @Override
    public final Object apply(@NonNull Object o) throws IOException {
        okhttp3.ResponseBody response = ((okhttp3.ResponseBody) o);
        return JsonParser.parseReportScoreList(response.string());
    }
}
