/*
 * Unwraps an upload response in HomeworkReportActivity's homework image chain. With a flag of 0 it
 * returns the FileUploadInfo payload; otherwise it returns null. The cast throws if the payload is
 * another type.
 */
package com.zennoza.teacher.activity;

import com.zennoza.teacher.common.FileUploadInfo;
import com.zennoza.teacher.common.ResultBeanInfo;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

/*package*/ final class HwFileInfoFunction implements Function {
    final HomeworkReportActivity activity;

    HwFileInfoFunction(HomeworkReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object apply(@NonNull Object o) {
        ResultBeanInfo responseData = (ResultBeanInfo) o;
        return responseData.getFlag() == 0 ? (FileUploadInfo) responseData.getData() : null;
    }
}
