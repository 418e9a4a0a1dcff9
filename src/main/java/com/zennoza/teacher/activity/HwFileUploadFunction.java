/*
 * Map step that turns each local File into the call from the ApiClient singleton's
 * uploadImageNoOcr with the fixed "homework" argument, and returns that call for the stream to
 * continue with.
 */
package com.zennoza.teacher.activity;

import com.zennoza.teacher.api.ApiClient;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import java.io.File;

/*package*/ final class HwFileUploadFunction implements Function {
    final HomeworkReportActivity activity;

    HwFileUploadFunction(HomeworkReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object apply(@NonNull Object o) {
        File file = (File) o;
        return ApiClient.getInstance().uploadImageNoOcr(file, "homework");
    }
}
