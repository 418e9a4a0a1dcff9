/*
 * Error callback for the cover upload chain of PreviewSchoolActionActivity. It hides the loading
 * indicator and logs the failure message, with no retry and no message to the user.
 */
package com.zennoza.teacher.activity;

import com.zennoza.teacher.log.AppLogger;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

final class CoverUploadErrorConsumer implements Consumer {
    final PreviewSchoolActionActivity activity;

    CoverUploadErrorConsumer(PreviewSchoolActionActivity previewSchoolActionActivity) {
        this.activity = previewSchoolActionActivity;
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(@NonNull Object obj) {
        Throwable th = (Throwable) obj;
        // The loader must be cleared here, because after an error RxJava never calls the success
        // consumer.
        this.activity.showLoading(false);
        AppLogger.debug("------uploadActCover--error = " + th.getMessage());
    }
}
