/*
 * Dialog click listener for UploadFragment with an empty onClick; the fragment reference is stored
 * but never used.
 */
package com.zennoza.teacher.player.upload;

import android.content.DialogInterface;

final class UploadDeleteCancelListener implements DialogInterface.OnClickListener {
    final UploadFragment fragment;

    UploadDeleteCancelListener(UploadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
