/*
 * Error handler for the page url lookup: it hides loading and clears the fragment's refreshing
 * flag so the more area works again, then logs the message. The share dialog is not opened.
 */
package com.zennoza.teacher.fragment;

import com.zennoza.teacher.log.AppLogger;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

final class MyActionPageUrlErrorConsumer implements Consumer {
    final MyActionImageLoadListener imageLoadListener;

    MyActionPageUrlErrorConsumer(MyActionImageLoadListener myActionImageLoadListener) {
        this.imageLoadListener = myActionImageLoadListener;
    }

    @Override
    public final void accept(@NonNull Object obj) {
        Throwable th = (Throwable) obj;
        this.imageLoadListener.itemClickListener.fragment.showLoading(false);
        this.imageLoadListener.itemClickListener.fragment.refreshing = false;
        AppLogger.debug("----getPageUrl---error = " + th.getMessage());
    }
}
