/*
 * Unwraps an upload response for the summary images in HomeworkReportActivity. With a flag of 0 it
 * returns the FileUploadInfo payload; any other flag gives null. The cast throws if the payload is
 * another type.
 */
package com.zennoza.teacher.activity;

import com.zennoza.teacher.common.FileUploadInfo;
import com.zennoza.teacher.common.ResultBeanInfo;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

/*package*/ final class SummaryFileInfoFunction implements Function {
    final HomeworkReportActivity activity;

    SummaryFileInfoFunction(HomeworkReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object apply(@NonNull Object o) {
        ResultBeanInfo value = (ResultBeanInfo) o;
        return value.getFlag() == 0 ? (FileUploadInfo) value.getData() : null;
    }
}
