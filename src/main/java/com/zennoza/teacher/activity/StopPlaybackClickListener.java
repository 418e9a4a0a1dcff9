/*
 * On a dialog click, cancels the running upload when it is busy and belongs to the given id, then
 * removes the activity's upload record and finishes VideoDescActivity.
 */
package com.zennoza.teacher.activity;

import android.content.DialogInterface;

import com.zennoza.teacher.player.TransferDataSet;

final class StopPlaybackClickListener implements DialogInterface.OnClickListener {

    private final VideoDescActivity activity;
    private final String value;

    StopPlaybackClickListener(final VideoDescActivity activity, final String value) {
        this.activity = activity;
        this.value = value;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // An upload for a different id keeps running, but the record for uploadId is still removed
        // below.
        if (!activity.uploadTask.isIdle() && value.equals(activity.uploadId)) {
            activity.uploadTask.cancelUpload();
        }
        TransferDataSet.removeUploadInfo(activity.uploadId);
        activity.finish();
    }
}
