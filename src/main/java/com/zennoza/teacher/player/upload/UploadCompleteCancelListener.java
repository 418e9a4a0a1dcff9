/*
 * Dialog click listener for UploadCompleteFragment whose onClick is empty; it keeps the fragment
 * reference but never reads it.
 */
package com.zennoza.teacher.player.upload;

import android.content.DialogInterface;

final class UploadCompleteCancelListener implements DialogInterface.OnClickListener {
    final UploadCompleteFragment fragment;

    UploadCompleteCancelListener(UploadCompleteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
