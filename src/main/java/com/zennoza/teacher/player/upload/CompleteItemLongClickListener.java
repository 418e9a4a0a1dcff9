/*
 * Turns a long tap on a finished-upload row into UploadCompleteFragment's delete dialog for that
 * row's upload id.
 */
package com.zennoza.teacher.player.upload;

import android.view.View;
import android.widget.AdapterView;

import com.zennoza.teacher.R;
import com.zennoza.teacher.player.UploadTask;

/** A long tap on a finished upload offers to delete it from the list. */
final class CompleteItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final UploadCompleteFragment fragment;

    CompleteItemLongClickListener(UploadCompleteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // The row's view carries its UploadTask under tag_first; a row without one is not
        // consumed, so the list's default long-press handling goes on.
        Object task = view.getTag(R.id.tag_first);
        if (task == null) {
            return false;
        }
        UploadCompleteFragment.showDeleteDialog(fragment, ((UploadTask) task).getUploadId());
        return true;
    }
}
