/*
 * Error callback for deleting uploaded images in PreviewSchoolActionActivity. It only logs the
 * failure message and does nothing else.
 */
package com.zennoza.teacher.activity;

import com.zennoza.teacher.log.AppLogger;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

final class DelImageErrorConsumer implements Consumer {
    final PreviewSchoolActionActivity activity;

    DelImageErrorConsumer(PreviewSchoolActionActivity previewSchoolActionActivity) {
        this.activity = previewSchoolActionActivity;
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(@NonNull Object obj) {
        // Unlike the other error consumers here, it does not call showLoading(false), and nothing
        // is retried.
        AppLogger.debug("------delImageByIds error = " + ((Throwable) obj).getMessage());
    }
}
