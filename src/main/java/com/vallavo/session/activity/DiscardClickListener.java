/*
 * Dialog button handler that passes the choice to CaptureVideoActivity.discardVideo, the same call
 * RetryClickListener makes.
 */
package com.vallavo.session.activity;

import android.content.DialogInterface;

final class DiscardClickListener implements DialogInterface.OnClickListener {
    final CaptureVideoActivity activity;

    DiscardClickListener(CaptureVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.discardVideo();
    }
}
