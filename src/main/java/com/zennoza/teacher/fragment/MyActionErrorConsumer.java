/*
 * Error handler for a MyActionFragment request: it logs the throwable's message and hides the
 * loading indicator, leaving the list and the dialogs as they are.
 */
package com.zennoza.teacher.fragment;

import com.zennoza.teacher.log.AppLogger;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

final class MyActionErrorConsumer implements Consumer {
    final MyActionFragment fragment;

    MyActionErrorConsumer(MyActionFragment myActionFragment) {
        this.fragment = myActionFragment;
    }

    @Override
    public final void accept(@NonNull Object obj) {
        AppLogger.debug("------getMessage() = " + ((Throwable) obj).getMessage());
        this.fragment.showLoading(false);
    }
}
