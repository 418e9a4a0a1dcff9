package com.vallavo.session.activity;

import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * Holds the message to pass to onDownloadSuccess when run. The message is fixed at construction.
 */
final class DelayedPictureDeleteRunnable implements Runnable {
    final IMMessage message;
    final WatchMessagePictureActivity activity;

    DelayedPictureDeleteRunnable(WatchMessagePictureActivity activity, IMMessage message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public final void run() {
        this.activity.onDownloadSuccess(this.message);
    }
}
