/*
 * Long-press handler for UploadFragment's list that reads the row's UploadTask from R.id.tag_first
 * and opens the fragment's delete dialog for that upload's id.
 */
package com.zennoza.teacher.player.upload;

import android.view.View;
import android.widget.AdapterView;

import com.zennoza.teacher.R;
import com.zennoza.teacher.player.UploadTask;

final class UploadItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final UploadFragment fragment;

    UploadItemLongClickListener(UploadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        Object obj = view.getTag(R.id.tag_first);
        // Returning false for a row without a task leaves the long press unconsumed; returning
        // true at the end marks it handled, so no click follows it.
        if (obj == null) {
            return false;
        }
        UploadTask videoInfo = (UploadTask) obj;
        if (videoInfo == null) {
            return false;
        }
        String videoId = String.valueOf(videoInfo.getUploadId());
        UploadFragment.showDeleteDialog(this.fragment, videoId);
        return true;
    }
}
