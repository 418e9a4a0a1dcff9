/*
 * Refreshes one row of UploadCompleteFragment's list when UploadCompleteTimerTask posts message 0,
 * copying the service's percent (categoryIndex) and size text (tag) into the record named by
 * playingPath.
 */
package com.zennoza.teacher.player.upload;

import android.os.Handler;
import android.os.Message;

import com.zennoza.teacher.player.TransferDataSet;
import com.zennoza.teacher.player.UploadTask;

final class UploadCompleteHandler extends Handler {
    final UploadCompleteFragment fragment;

    UploadCompleteHandler(UploadCompleteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void handleMessage(Message msg) {
        int prg = this.fragment.uploadBinder.service.categoryIndex;
        UploadTask playingVideo = TransferDataSet.getUploadInfo(this.fragment.playingPath);
        if (playingVideo == null) {
            return;
        }
        int i = this.fragment.videoList.indexOf(playingVideo);
        // A percent of 0, or a record not in videoList, changes nothing. For example, prg 35 at
        // index 2 removes entry 2, updates and saves the record, and re-adds it at index 2.
        if (prg > 0 && playingVideo != null && i >= 0) {
            this.fragment.videoList.remove(i);
            playingVideo.setProgress(prg);
            playingVideo.setProgressText(this.fragment.uploadBinder.service.tag);
            TransferDataSet.updateUploadInfo(playingVideo);
            this.fragment.videoList.add(i, playingVideo);
            this.fragment.adapter.notifyDataSetChanged();
            this.fragment.listView.invalidate();
        }
        super.handleMessage(msg);
    }
}
