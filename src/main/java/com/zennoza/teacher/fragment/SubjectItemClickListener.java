/*
 * Switches the selected state of the tapped subject on each tap; only the position is used.
 */
package com.zennoza.teacher.fragment;

import android.view.View;
import android.widget.AdapterView;

final class SubjectItemClickListener implements AdapterView.OnItemClickListener {

    final MicroCourseLibAllSubjectsFragment fragment;

    SubjectItemClickListener(MicroCourseLibAllSubjectsFragment microCourseLibAllSubjectsFragment) {
        fragment = microCourseLibAllSubjectsFragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A second tap on the same row switches its selection back.
        fragment.adapter.toggleSelection(position);
    }
}
