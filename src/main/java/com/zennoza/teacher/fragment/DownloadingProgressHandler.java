/*
 * Applies download progress to the downloading list on the handler's thread.
 * DownloadingProgressTask posts the selected title; the handler finds that title's row, copies
 * progress and total from fragment.service into it, saves it through TransferDataSet and redraws
 * the list.
 */
package com.zennoza.teacher.fragment;

import android.os.Handler;
import android.os.Message;

import com.zennoza.teacher.player.DownloadInfo;
import com.zennoza.teacher.player.TransferDataSet;

final class DownloadingProgressHandler extends Handler {

    final DownloadingFragment fragment;
    /**
     * matchedKey and matchedIndex cache the row found for the last title, so the list is searched
     * again only when the title changes.
     */
    private String matchedKey;
    private int matchedIndex;
    /**
     * Last progress value applied; a repeated reading is skipped.
     */
    private int lastProgress;

    DownloadingProgressHandler(DownloadingFragment downloadingfragment) {
        fragment = downloadingfragment;
        matchedKey = null;
        matchedIndex = -1;
        lastProgress = 0;
    }

    // Remembers the title and list position of the item being downloaded.
    private void selectItem(String title) {
        // Both are cleared first, so an unknown title leaves matchedIndex at -1 and no row is
        // updated; the first row with the title wins.
        matchedKey = null;
        matchedIndex = -1;
        for (DownloadInfo downloadinfo : fragment.downloadList) {
            if (downloadinfo.getTitle().equals(title)) {
                matchedKey = title;
                matchedIndex = fragment.downloadList.indexOf(downloadinfo);
                break;
            }
        }
    }

    @Override
    public final void handleMessage(Message message) {
        String title = (String) message.obj;
        // Messages without a title, or arriving while the list is empty, are dropped.
        if (title != null && !fragment.downloadList.isEmpty()) {
            if (matchedKey == null) {
                selectItem(title);
            }
            // A new title reruns the search, e.g. moving from title A to B points matchedIndex at
            // B's row.
            if (matchedKey != null && !matchedKey.equals(title)) {
                selectItem(title);
            }
            int progress = fragment.service.getProgress();
            if (progress > 0 && matchedIndex != -1) {
                // If the service reports the same progress as last time, e.g. 40 then 40, the row
                // update and the super call are both skipped.
                if (lastProgress == progress)
                    return;
                lastProgress = progress;
                // The row is taken out and put back at the same index after its fields are set, so
                // its place in the list stays the same.
                DownloadInfo downloadinfo = (DownloadInfo) fragment.downloadList
                        .remove(matchedIndex);
                downloadinfo.setProgress(fragment.service.getProgress());
                downloadinfo.setTotal(fragment.service.getTotal());
                TransferDataSet.updateDownloadInfo(downloadinfo);
                fragment.downloadList.add(matchedIndex, downloadinfo);
                fragment.adapter.notifyDataSetChanged();
                fragment.listView.invalidate();
            }
            super.handleMessage(message);
            return;
        } else {
            return;
        }
    }
}
