/*
 * Child-row tap handler for SelectStudentActivity's expandable list. It passes the group and child
 * indices straight to the adapter's toggleStudent.
 */
package com.zennoza.teacher.activity;

import android.view.View;
import android.widget.ExpandableListView;

// Forwards each child (student row) tap to the student adapter.
final class StudentChildClickListener implements ExpandableListView.OnChildClickListener {
    final SelectStudentActivity activity;

    StudentChildClickListener(SelectStudentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        activity.studentAdapter.toggleStudent(groupPosition, childPosition);
        // Returning true marks the click as handled, so the list does no default child-click
        // processing.
        return true;
    }
}
