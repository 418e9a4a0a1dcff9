/*
 * Inflates item_download into this layout and, through show, copies a DownloadInfo's title,
 * percent and status label into its child views. getTitle reads the title back from the label, so
 * it reflects the last show call.
 */
package com.zennoza.teacher.player;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zennoza.teacher.R;

/** One row of the downloads in progress: the title, the progress bar and its text, the status. */
public class DownloadItemView extends LinearLayout {
    private final TextView titleView;
    private final ProgressBar progressBar;
    private final TextView progressView;
    private final TextView statusView;

    public DownloadItemView(Context context) {
        super(context);
        // Passing this with true attaches the inflated views as children, which lets the
        // findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.item_download, this, true);
        titleView = (TextView) findViewById(R.id.item_download_title);
        progressBar = (ProgressBar) findViewById(R.id.item_download_progress);
        progressView = (TextView) findViewById(R.id.item_download_prg_text);
        statusView = (TextView) findViewById(R.id.item_download_status);
    }

    public final void show(DownloadInfo info) {
        titleView.setText(info.getTitle());
        progressBar.setProgress(info.getProgress());
        progressView.setText(info.getProgress() + "%");
        // Only 200 and 300 have their own labels. Every other status, including 100 and a finished
        // 400, shows the waiting label.
        statusView.setText(info.getStatus() == DownloadService.DOWNLOAD ? "下载中" : info.getStatus() == DownloadService.PAUSE ? "暂停" : "等待下载");
    }

    public String getTitle() {
        return titleView.getText().toString();
    }
}
