package com.zennoza.teacher.activity;

import com.zennoza.teacher.api.ApiClient;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import java.io.File;

/**
 * Uploads one image file, passing "homework" to uploadImageNoOcr, and returns that call's stream
 * for the next step.
 */
final class HomeworkReportUploadFunction
    implements Function
{
    final HomeworkReportActivity activity;

    HomeworkReportUploadFunction(HomeworkReportActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final Object apply(@NonNull Object obj)
    {
        return ApiClient.getInstance().uploadImageNoOcr(((File) (obj)), "homework");
    }
}
