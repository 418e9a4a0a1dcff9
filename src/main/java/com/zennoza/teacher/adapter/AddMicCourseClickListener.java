/*
 * Forwards a click on a course row to the adapter's listener as a position read from the view's
 * tag_first tag. Nothing happens when the adapter has no listener.
 */
package com.zennoza.teacher.adapter;

import android.view.View;

import com.zennoza.teacher.R;
import com.zennoza.teacher.log.AppLogger;

final class AddMicCourseClickListener implements View.OnClickListener {

    final MicroCourseAdapter2 adapter;

    AddMicCourseClickListener(MicroCourseAdapter2 adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        if (adapter.listener != null) {
            Object object = v.getTag(R.id.tag_first);
            // A missing or non-Integer tag is ignored, so only views that were tagged with their
            // position trigger a selection.
            if (object instanceof Integer) {
                int position = (Integer) object;
                AppLogger.debug("AddMicCourseAdapter--setOnClickListener-pre-tag=" + object);
                adapter.listener.onCourseSelected(position);
            }
        }
    }
}
