/*
 * Timer task that, while the bound upload service is busy, adopts its uploadId as playingPath when
 * none is set and posts message 0 to the fragment's handler.
 */
package com.zennoza.teacher.player.upload;

import java.util.TimerTask;

final class UploadCompleteTimerTask extends TimerTask {
    final UploadCompleteFragment fragment;

    UploadCompleteTimerTask(UploadCompleteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        // This runs on the Timer's thread, so it only posts; a null binder means the service is
        // not connected yet.
        if (this.fragment.uploadBinder != null && !this.fragment.uploadBinder.service.idle) {
            if (this.fragment.playingPath == null) {
                this.fragment.playingPath = this.fragment.uploadBinder.service.uploadId;
            }
            if (!this.fragment.videoList.isEmpty() && this.fragment.playingPath != null) {
                this.fragment.handler.sendEmptyMessage(0);
            }
        }
    }
}
