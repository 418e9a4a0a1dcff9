/*
 * Error consumer for preview generation: it hides the loading view, shows a fixed toast and logs
 * the message at debug level; the activity stays open.
 */
package com.zennoza.teacher.activity;

import com.zennoza.teacher.log.AppLogger;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

final class CreateActionPreviewErrorConsumer implements Consumer {

    final CreateActionActivity activity;

    CreateActionPreviewErrorConsumer(CreateActionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(@NonNull Object obj) {
        Throwable throwable = (Throwable) obj;
        activity.showLoading(false);
        activity.showToast("\u9884\u89C8\u5931\u8D25, \u8BF7\u91CD\u8BD5");
        AppLogger.debug((new StringBuilder("------error = ")).append
            (throwable.getMessage()).toString());
    }
}
