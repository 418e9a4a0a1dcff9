/*
 * Dialog button handler for retrying. It calls CaptureVideoActivity.discardVideo, exactly as
 * DiscardClickListener does.
 */
package com.vallavo.session.activity;

import android.content.DialogInterface;

final class RetryClickListener implements DialogInterface.OnClickListener {
    final CaptureVideoActivity activity;

    RetryClickListener(CaptureVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.discardVideo();
    }
}
