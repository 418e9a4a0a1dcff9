/*
 * Turns an image Uri into a File built from the Uri's path component, which gives the file's
 * location when the Uri is a file Uri.
 */
package com.zennoza.teacher.activity;

import android.net.Uri;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import java.io.File;

final class HomeworkReportUriToFileFunction
    implements Function
{
    final HomeworkReportActivity activity;

    HomeworkReportUriToFileFunction(HomeworkReportActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final Object apply(@NonNull Object obj)
    {
        return new File(((Uri) (obj)).getPath());
    }
}
