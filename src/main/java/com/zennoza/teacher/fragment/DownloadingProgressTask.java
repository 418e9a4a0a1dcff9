/*
 * Timer task that, while a bound service is busy, posts the selected download title to
 * fragment.progressHandler, so the list is updated on the handler's thread rather than the
 * timer's.
 */
package com.zennoza.teacher.fragment;

import android.os.Message;

import java.util.TimerTask;

final class DownloadingProgressTask extends TimerTask {

    final DownloadingFragment fragment;

    DownloadingProgressTask(DownloadingFragment downloadingfragment) {
        fragment = downloadingfragment;
    }

    @Override
    public final void run() {
        // A null service means binding has not finished yet.
        if (fragment.service == null || fragment.service.isIdle()) {
            return;
        }
        if (fragment.selectedTitle == null) {
            // With no tapped title, the service's current title is used so progress still shows.
            fragment.selectedTitle = fragment.service.getCurrentTitle();
        }
        if (fragment.selectedTitle != null && !fragment.downloadList.isEmpty()) {
            Message message = new Message();
            message.obj = fragment.selectedTitle;
            fragment.progressHandler.sendMessage(message);
        }
    }
}
