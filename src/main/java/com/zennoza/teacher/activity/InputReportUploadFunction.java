/*
 * Maps each local image file to an upload request through the shared ApiClient, so a stream of
 * files can become a stream of server replies; every file is sent with the fixed category
 * "homework".
 */
package com.zennoza.teacher.activity;

import com.zennoza.teacher.api.ApiClient;

import io.reactivex.ObservableSource;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import java.io.File;

import okhttp3.ResponseBody;

final class InputReportUploadFunction implements Function<File, ObservableSource<ResponseBody>> {
    final InputReportActivity activity;

    InputReportUploadFunction(InputReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public ObservableSource<ResponseBody> apply(@NonNull File todoHomeworkImagePreview) {
        return ApiClient.getInstance().uploadFile(todoHomeworkImagePreview, "homework");
    }
}
