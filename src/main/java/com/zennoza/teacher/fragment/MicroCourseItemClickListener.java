/*
 * Toggles the selection of the tapped micro-course row in the fragment's adapter. The position is
 * passed through as is; the view and id are not used.
 */
package com.zennoza.teacher.fragment;

import android.view.View;
import android.widget.AdapterView;

final class MicroCourseItemClickListener implements AdapterView.OnItemClickListener {
    final MicroCourseFragment fragment;

    MicroCourseItemClickListener(MicroCourseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int positon, long id) {
        this.fragment.adapter.toggleSelection(positon);
    }
}
