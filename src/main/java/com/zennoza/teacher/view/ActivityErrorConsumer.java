/*
 * Logs the message of an error passed in as a Throwable, casting the object it receives, and does
 * nothing else with it.
 */
package com.zennoza.teacher.view;

import com.zennoza.teacher.log.AppLogger;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

final class ActivityErrorConsumer implements Consumer {
    final ActivityView activityView;

    ActivityErrorConsumer(ActivityView activityView) {
        this.activityView = activityView;
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(@NonNull Object obj) {
        // A non-Throwable argument makes this cast throw ClassCastException instead of logging.
        AppLogger.debug("--------error = " + ((Throwable) obj).getMessage());
    }
}
