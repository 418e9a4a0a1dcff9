/*
 * Dialog click listener that deletes one upload record from UploadCompleteFragment's list, then
 * persists the data set and redraws the list.
 */
package com.zennoza.teacher.player.upload;

import android.content.DialogInterface;

import com.zennoza.teacher.player.TransferDataSet;

final class UploadCompleteDeleteListener implements DialogInterface.OnClickListener {
    final UploadCompleteFragment fragment;
    final String videoId;

    UploadCompleteDeleteListener(UploadCompleteFragment fragment, String videoId) {
        this.fragment = fragment;
        this.videoId = videoId;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The record is removed first, so that refreshList and saveData, which run after it, see
        // the data set without this id.
        TransferDataSet.removeUploadInfo(this.videoId);
        this.fragment.refreshList();
        TransferDataSet.saveData();
        this.fragment.adapter.notifyDataSetChanged();
        this.fragment.listView.invalidate();
    }
}
