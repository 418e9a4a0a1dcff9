/*
 * RxJava mapping step that turns each Uri into a File built from the Uri's path part alone. The
 * Uri must therefore name a local file path, and a null path makes the File constructor throw.
 */
package com.zennoza.teacher.activity;

import android.net.Uri;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import java.io.File;

final class InputReportFileMapper implements Function<Uri, File> {
    final InputReportActivity activity;

    InputReportFileMapper(InputReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public final File apply(@NonNull Uri uri) {
        return new File(uri.getPath());
    }
}
