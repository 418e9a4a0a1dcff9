/*
 * Error handler for the action list load: it stops the pull-to-refresh spinner if it is running
 * and logs the message. The list keeps whatever it held before.
 */
package com.zennoza.teacher.fragment;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import com.zennoza.teacher.log.AppLogger;

final class MyActionInitErrorConsumer implements Consumer {
    final MyActionFragment fragment;

    MyActionInitErrorConsumer(MyActionFragment myActionFragment) {
        this.fragment = myActionFragment;
    }

    @Override
    public final void accept(@NonNull Object obj) {
        Throwable th = (Throwable) obj;
        if (this.fragment.swipeRefreshLayout.isRefreshing()) {
            this.fragment.swipeRefreshLayout.setRefreshing(false);
        }
        AppLogger.debug("--------initData()---error = " + th.getMessage());
    }
}
