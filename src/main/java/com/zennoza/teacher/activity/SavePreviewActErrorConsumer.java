/*
 * Error callback for saving the preview activity page. It hides the loading indicator and logs the
 * failure message.
 */
package com.zennoza.teacher.activity;

import com.zennoza.teacher.log.AppLogger;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

final class SavePreviewActErrorConsumer implements Consumer {
    final PreviewSchoolActionActivity activity;

    SavePreviewActErrorConsumer(PreviewSchoolActionActivity previewSchoolActionActivity) {
        this.activity = previewSchoolActionActivity;
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(@NonNull Object obj) {
        Throwable th = (Throwable) obj;
        // The screen stays open after a failed save, since nothing here finishes the activity.
        this.activity.showLoading(false);
        AppLogger.debug("------savePreviewActPage error = " + th.getMessage());
    }
}
