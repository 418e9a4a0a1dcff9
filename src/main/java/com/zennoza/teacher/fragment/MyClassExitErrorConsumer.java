/*
 * Error handler for leaving a class: it hides the loading indicator and logs the message. The
 * class list stays unchanged, and no toast is shown.
 */
package com.zennoza.teacher.fragment;

import com.zennoza.teacher.log.AppLogger;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

final class MyClassExitErrorConsumer implements Consumer {
    final MyClassFragment fragment;

    MyClassExitErrorConsumer(MyClassFragment myClassFragment) {
        this.fragment = myClassFragment;
    }

    @Override
    public final void accept(@NonNull Object obj) {
        Throwable th = (Throwable) obj;
        this.fragment.showLoading(false);
        AppLogger.debug("--------coopTeaExitClass error = " + th.getMessage());
    }
}
