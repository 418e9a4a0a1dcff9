/*
 * Error consumer for loading activity info: it hides the loading view and logs the error message
 * at debug level with no toast, so the user sees only that loading stopped.
 */
package com.zennoza.teacher.activity;

import com.zennoza.teacher.log.AppLogger;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

final class CreateActionActivityInfoErrorConsumer implements Consumer {

    final CreateActionActivity activity;

    CreateActionActivityInfoErrorConsumer(CreateActionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(@NonNull Object obj) {
        Throwable throwable = (Throwable) obj;
        activity.showLoading(false);
        AppLogger.debug((new StringBuilder("-------getActivityInfo() error = ")).append
                (throwable.getMessage()).toString());
    }
}
