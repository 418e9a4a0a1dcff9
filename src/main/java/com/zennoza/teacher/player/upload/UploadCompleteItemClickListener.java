/*
 * Row click handler for the completed-uploads list. It reads the UploadTask that the adapter
 * stored on the row under R.id.tag_first and looks the upload up again in TransferDataSet by its
 * id. For a finished upload, it plays the local file through UploadCompleteFragment.playVideo, or
 * shows a toast when that file no longer exists.
 */
package com.zennoza.teacher.player.upload;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.bokecc.sdk.mobile.upload.Uploader;
import com.zennoza.teacher.R;
import com.zennoza.teacher.player.TransferDataSet;
import com.zennoza.teacher.player.UploadTask;

import java.io.File;

final class UploadCompleteItemClickListener implements AdapterView.OnItemClickListener {
    final UploadCompleteFragment fragment;

    UploadCompleteItemClickListener(UploadCompleteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object tag = view.getTag(R.id.tag_first);
        if (tag != null) {
            UploadTask videoInfo = (UploadTask) tag;
            if (videoInfo != null) {
                // The fresh record from TransferDataSet decides the status, not the row's copy, so
                // a status change since the row was drawn is honored.
                UploadTask taskInfo = TransferDataSet.getUploadInfo(String.valueOf(videoInfo.getUploadId()));
                // only finished uploads (status 400) can be played
                if (taskInfo != null && taskInfo != null && taskInfo.getStatus() == Uploader.FINISH) {
                    com.bokecc.sdk.mobile.upload.VideoInfo task = taskInfo.getVideoInfo();
                    if (task != null) {
                        String videoPath = task.getFilePath();
                        // The path is checked on disk because the local file can be gone after
                        // uploading; a missing file shows the toast instead of playing.
                        if (new File(videoPath).exists()) {
                            UploadCompleteFragment.playVideo(this.fragment, videoPath);
                        } else {
                            Toast.makeText(this.fragment.getActivity(), "文件不存在！", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        }
    }
}
