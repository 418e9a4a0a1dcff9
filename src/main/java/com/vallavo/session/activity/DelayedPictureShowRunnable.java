/*
 * Defers a call to the picture viewer's showPicture for one page position, fixed at construction,
 * so the call can be queued and run later.
 */
package com.vallavo.session.activity;

final class DelayedPictureShowRunnable implements Runnable {
    final int position;
    final WatchMessagePictureActivity activity;

    DelayedPictureShowRunnable(WatchMessagePictureActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public final void run() {
        this.activity.showPicture(this.position);
    }
}
