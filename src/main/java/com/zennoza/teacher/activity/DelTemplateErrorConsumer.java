/*
 * Error callback for deleting the preview template. It clears the loading indicator and logs the
 * failure message.
 */
package com.zennoza.teacher.activity;

import com.zennoza.teacher.log.AppLogger;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

final class DelTemplateErrorConsumer implements Consumer {
    final PreviewSchoolActionActivity activity;

    DelTemplateErrorConsumer(PreviewSchoolActionActivity previewSchoolActionActivity) {
        this.activity = previewSchoolActionActivity;
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(@NonNull Object obj) {
        Throwable th = (Throwable) obj;
        // finish is not called on this path, so after a failed delete the user stays on the
        // preview screen.
        this.activity.showLoading(false);
        AppLogger.debug("-----delTemplateInfo error = " + th.getMessage());
    }
}
