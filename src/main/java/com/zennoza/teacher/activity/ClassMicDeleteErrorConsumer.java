/*
 * Error handler for the micro course delete request. It clears the loading indicator and logs the
 * error message, leaves the list and adapter unchanged, and shows no toast.
 */
package com.zennoza.teacher.activity;

import com.zennoza.teacher.log.AppLogger;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

final class ClassMicDeleteErrorConsumer implements Consumer {
    final ClassMicListActivity activity;

    ClassMicDeleteErrorConsumer(ClassMicListActivity classMicListActivity) {
        this.activity = classMicListActivity;
    }

    @Override
    public final void accept(@NonNull Object obj) {
        Throwable error = (Throwable) obj;
        this.activity.showLoading(false);
        AppLogger.debug("-------delClassMic error = " + error.getMessage());
    }
}
