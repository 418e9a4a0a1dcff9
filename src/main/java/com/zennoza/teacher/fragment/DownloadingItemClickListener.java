/*
 * Starts, pauses or resumes downloads when a row in the downloading list is tapped, and needs
 * fragment.service to be bound first. An idle service is started for the tapped title, which is
 * remembered as selectedTitle; while the service is busy, only a tap on that same title acts.
 */
package com.zennoza.teacher.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zennoza.teacher.player.DownloadItemView;
import com.zennoza.teacher.player.DownloadService;

final class DownloadingItemClickListener implements AdapterView.OnItemClickListener {

    final DownloadingFragment fragment;

    DownloadingItemClickListener(DownloadingFragment downloadingfragment) {
        fragment = downloadingfragment;
    }

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int position, long id) {
        // Rows must be DownloadItemView, whose title names the download both in the intent and in
        // selectedTitle.
        DownloadItemView downloaditemview = (DownloadItemView) view;
        DownloadService.DownloadBinder downloadbinder = fragment.service;
        if (downloadbinder.isIdle()) {
            Intent intent = new Intent(fragment.context, DownloadService.class);
            intent.putExtra("title", downloaditemview.getTitle());
            fragment.activity.startService(intent);
            fragment.selectedTitle = downloaditemview.getTitle();
        } else {
            if (downloaditemview.getTitle().equals(fragment.selectedTitle)) {
                // State 200 pauses and 300 resumes; any other state, or a tap on another title
                // while busy, does nothing.
                switch (fragment.service.getState()) {
                case 200:
                    fragment.service.pause();
                    return;
                case 300:
                    fragment.service.resume();
                    return;
                }
            }
        }
    }
}
