/*
 * Confirms deletion of one upload from UploadFragment's list. The running transfer is cancelled
 * when it is this upload; then the record is dropped from TransferDataSet and the list is
 * refreshed.
 */
package com.zennoza.teacher.player.upload;

import android.content.DialogInterface;

import com.zennoza.teacher.player.TransferDataSet;

final class UploadDeleteConfirmListener implements DialogInterface.OnClickListener {
    final UploadFragment fragment;
    final String videoId;

    UploadDeleteConfirmListener(UploadFragment fragment, String videoId) {
        this.fragment = fragment;
        this.videoId = videoId;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Cancelling applies only while the service is busy and playingPath equals this id; the
        // record of any other upload is just removed.
        if (!this.fragment.uploadBinder.service.idle && this.videoId.equals(this.fragment.playingPath)) {
            this.fragment.uploadBinder.cancelUpload();
        }
        TransferDataSet.removeUploadInfo(this.videoId);
        this.fragment.refreshList();
        this.fragment.adapter.notifyDataSetChanged();
        this.fragment.listView.invalidate();
    }
}
