package com.zennoza.teacher.activity;

import com.zennoza.teacher.api.ApiClient;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import java.io.File;

/**
 * Maps each file to an upload call tagged "homework". The returned value is the item passed
 * downstream.
 */
final class InputReportUploadFunction implements Function<File, Object> {
    final InputReportActivity activity;

    InputReportUploadFunction(InputReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object apply(@NonNull File todoHomeworkImagePreview) {
        return ApiClient.getInstance().uploadFile(todoHomeworkImagePreview, "homework");
    }
}
