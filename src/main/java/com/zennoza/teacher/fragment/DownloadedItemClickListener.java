/*
 * Plays a downloaded video when its row in the downloaded list is tapped.
 */
package com.zennoza.teacher.fragment;

import android.content.Intent;
import android.util.Pair;
import android.view.View;
import android.widget.AdapterView;

import com.zennoza.teacher.player.MediaPlayActivity;

final class DownloadedItemClickListener implements android.widget.AdapterView.OnItemClickListener {

    final DownloadedFragment fragment;

    DownloadedItemClickListener(DownloadedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        // Each adapter item must be a Pair whose first value is the video id String; any other
        // item fails the cast.
        Pair object = (Pair) adapterView.getItemAtPosition(position);
        Intent intent = new Intent(fragment.appContext, MediaPlayActivity.class);
        intent.putExtra("videoId", (String) object.first);
        // The id and isLocalPlay=true travel as intent extras to MediaPlayActivity, started
        // through the fragment.
        intent.putExtra("isLocalPlay", true);
        fragment.startActivity(intent);
    }
}
