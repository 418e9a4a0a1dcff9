package com.vallavo.session.activity;

import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * Defers showWatchPicture for one fixed message until the runnable is run.
 */
final class SnapChatDeleteMessageRunnable implements Runnable {
    final IMMessage message;
    final WatchSnapChatPictureActivity activity;

    SnapChatDeleteMessageRunnable(WatchSnapChatPictureActivity activity, IMMessage message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public final void run() {
        this.activity.showWatchPicture(this.message);
    }
}
