/*
 * Error callback for fetching the page URL in PreviewSchoolActionActivity. It hides the loading
 * indicator and logs the failure message.
 */
package com.zennoza.teacher.activity;

import com.zennoza.teacher.log.AppLogger;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

final class PageUrlErrorConsumer implements Consumer {
    final PreviewSchoolActionActivity activity;

    PageUrlErrorConsumer(PreviewSchoolActionActivity previewSchoolActionActivity) {
        this.activity = previewSchoolActionActivity;
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(@NonNull Object obj) {
        Throwable th = (Throwable) obj;
        // Hiding the loader here is needed because after an error the success consumer never runs.
        this.activity.showLoading(false);
        AppLogger.debug("----getPageUrl---error = " + th.getMessage());
    }
}
