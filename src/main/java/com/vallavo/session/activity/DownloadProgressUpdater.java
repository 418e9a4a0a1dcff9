/*
 * Runnable that draws one snapshot of a download onto WatchVideoActivity. It widens the progress
 * bar to a fraction of its parent and writes the file name and byte counts into the progress text.
 * Each instance holds fixed values, so a new one is built for each update. It changes views, so it
 * must run on the main thread.
 */
package com.vallavo.session.activity;

import android.view.ViewGroup;

import com.zennoza.teacher.R;
import com.vallavo.util.file.FileUtil;

//下载进度显示
final class DownloadProgressUpdater implements Runnable {
    final WatchVideoActivity activity;
    final long totalBytes;
    final long downloadedBytes;
    final String fileName;
    final float ratio;

    DownloadProgressUpdater(WatchVideoActivity activity, float ratio, String fileName, long downloadedBytes, long totalBytes) {
        this.activity = activity;
        this.ratio = ratio;
        this.fileName = fileName;
        this.downloadedBytes = downloadedBytes;
        this.totalBytes = totalBytes;
    }

    @Override
    public void run() {
        ViewGroup.LayoutParams layoutParams = activity.progressBar.getLayoutParams();
        // The width is the parent's current width times ratio, cut down to an int: a 400 px parent
        // at ratio 0.255 gives 102 px, and a ratio of 1 fills the parent. The parent must already
        // be laid out, or its width is 0.
        layoutParams.width = (int) (activity.progressParent.getWidth() * ratio);
        activity.progressBar.setLayoutParams(layoutParams);

        // Both byte counts go through FileUtil.formatFileSize and fill the string resource in the
        // order name, downloaded, total.
        activity.progressText.setText(String.format(activity.getString(R.string.download_progress_description),
                fileName, FileUtil.formatFileSize(downloadedBytes), FileUtil.formatFileSize(totalBytes)));
    }

}
