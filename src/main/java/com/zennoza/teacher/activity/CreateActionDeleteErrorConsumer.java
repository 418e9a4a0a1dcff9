/*
 * Error consumer for the image-deletion request. It still closes the activity after hiding the
 * loading view, and it logs the message at debug level; the user gets no toast.
 */
package com.zennoza.teacher.activity;

import com.zennoza.teacher.log.AppLogger;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

final class CreateActionDeleteErrorConsumer implements Consumer {

    final CreateActionActivity activity;

    CreateActionDeleteErrorConsumer(CreateActionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(@NonNull Object obj) {
        Throwable throwable = (Throwable) obj;
        activity.showLoading(false);
        activity.finish();
        AppLogger.debug((new
            StringBuilder("------delImageByIds error = ")).append
            (throwable.getMessage()).toString());
    }
}
