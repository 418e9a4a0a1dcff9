/*
 * Row click handler that starts, pauses or resumes transfers in UploadFragment's list. When the
 * service is idle, clicking an unfinished upload starts it through startPlayback and records it as
 * playingPath. When the service is busy, only the playingPath row reacts: it pauses an uploading
 * transfer, or starts or resumes a waiting or paused one.
 */
package com.zennoza.teacher.player.upload;

import android.view.View;
import android.widget.AdapterView;

import com.bokecc.sdk.mobile.upload.Uploader;
import com.zennoza.teacher.R;
import com.zennoza.teacher.player.TransferDataSet;
import com.zennoza.teacher.player.UploadTask;

final class UploadItemClickListener implements AdapterView.OnItemClickListener {
    final UploadFragment fragment;

    UploadItemClickListener(UploadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object tag = view.getTag(R.id.tag_first);
        if (tag != null) {
            String videoId = String.valueOf(((UploadTask) tag).getUploadId());
            // The bound service's idle flag chooses between starting a new upload and controlling
            // the current one; while busy, clicks on any other row do nothing.
            if (this.fragment.uploadBinder.service.idle) {
                UploadTask p = TransferDataSet.getUploadInfo(videoId);
                if (p != null) {
                    if (p != null && p.getStatus() != Uploader.FINISH) {
                        this.fragment.startPlayback(p);
                    }
                    // playingPath is set even for a finished upload, although nothing is started
                    // for it.
                    this.fragment.playingPath = videoId;
                }
            } else if (videoId.equals(this.fragment.playingPath)) {
                // The binder's getProgress value is matched against the Uploader status constants;
                // any value other than UPLOAD or PAUSE is ignored.
                switch (this.fragment.uploadBinder.getProgress()) {
                    case Uploader.UPLOAD: /* uploading */ {
                        UploadService.UploadBinder binder = this.fragment.uploadBinder;
                        // With no uploader object there is nothing to pause, so the click is
                        // dropped.
                        if (binder.service.uploader != null) {
                            binder.service.uploader.pause();
                        }
                        break;
                    }
                    case Uploader.PAUSE: /* paused */ {
                        UploadService.UploadBinder binder = this.fragment.uploadBinder;
                        if (binder.service.uploader != null) {
                            // The uploader's own status picks the call: WAIT gets start(), PAUSE
                            // gets resume(), and any other status gets nothing.
                            if (binder.service.uploader.getStatus() == Uploader.WAIT) {
                                binder.service.uploader.start();
                                break;
                            }
                            if (binder.service.uploader.getStatus() == Uploader.PAUSE) {
                                binder.service.uploader.resume();
                            }
                        }
                        break;
                    }
                    default:
                        break;
                }
            }
        }
    }
}
