/*
 * Opens media playback for a tapped list row. The row position picks an entry from the course list
 * activity's subjectNames, reached through the owner listener, and that entry is passed to
 * MediaPlayActivity.start.
 */
package com.zennoza.teacher.activity;

import android.view.View;
import android.widget.AdapterView;

import com.zennoza.teacher.player.MediaPlayActivity;

final class SmallClassMediaItemClick implements AdapterView.OnItemClickListener {
    final MicroCourseItemListener owner;

    SmallClassMediaItemClick(MicroCourseItemListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // When subjectNames is null, every tap does nothing.
        if (owner.courseListActivity.subjectNames != null) {
            // Only positions 0 to 2 are handled, and each is guarded by the array length. For
            // example, with two names a tap on row 2 is ignored, and so is any row from 3 up.
            switch (position) {
                case 0 :
                    if (owner.courseListActivity.subjectNames.length > 0) {
                        MediaPlayActivity.start(owner.courseListActivity, owner.courseListActivity.subjectNames[0]);
                        return;
                    }
                    return;
                case 1 :
                    if (owner.courseListActivity.subjectNames.length > 1) {
                        MediaPlayActivity.start(owner.courseListActivity, owner.courseListActivity.subjectNames[1]);
                        return;
                    }
                    return;
                case 2 :
                    if (owner.courseListActivity.subjectNames.length > 2) {
                        MediaPlayActivity.start(owner.courseListActivity, owner.courseListActivity.subjectNames[2]);
                        return;
                    }
                    return;
                default :
                    return;
            }
        }
    }
}
