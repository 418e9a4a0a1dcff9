/*
 * Unwraps an upload result: a ResultBeanInfo whose flag is 0 yields its data as a FileUploadInfo,
 * and any other flag yields null.
 */
package com.zennoza.teacher.activity;

import com.zennoza.teacher.common.FileUploadInfo;
import com.zennoza.teacher.common.ResultBeanInfo;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

final class HomeworkReportFileMapper
    implements Function
{
    final HomeworkReportActivity activity;

    HomeworkReportFileMapper(HomeworkReportActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final Object apply(@NonNull Object obj)
    {
        if (((ResultBeanInfo) (obj)).getFlag() == 0)
        {
            return (FileUploadInfo)((ResultBeanInfo) (obj)).getData();
        } else
        {
            // RxJava 2 does not accept null from a mapping function, so in a map step a non-zero
            // flag reaches subscribers as a NullPointerException error.
            return null;
        }
    }
}
