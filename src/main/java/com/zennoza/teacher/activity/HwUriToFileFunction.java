/*
 * Turns a Uri into a File built from the Uri's path component alone. The scheme and authority are
 * dropped, so the File points at a real file only when the Uri is file-style.
 */
package com.zennoza.teacher.activity;

import android.net.Uri;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import java.io.File;

/*package*/ final class HwUriToFileFunction implements Function {
    final HomeworkReportActivity activity;

    HwUriToFileFunction(HomeworkReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object apply(@NonNull Object o) {
        Uri uri = (Uri) o;
        return new File(uri.getPath());
    }
}
