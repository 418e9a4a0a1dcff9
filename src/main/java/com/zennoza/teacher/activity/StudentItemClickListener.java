/*
 * Item click handler for the student list of SelectTeaOrStuStudentActivity. Only the position is
 * used; the clicked view and row id are ignored, and selection state lives in the adapter.
 */
package com.zennoza.teacher.activity;

import android.view.View;
import android.widget.AdapterView;

// Forwards the tapped row position to the student adapter.
final class StudentItemClickListener implements AdapterView.OnItemClickListener {
    final SelectTeaOrStuStudentActivity activity;

    StudentItemClickListener(SelectTeaOrStuStudentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        activity.studentAdapter.toggleSelection(position);
    }
}
