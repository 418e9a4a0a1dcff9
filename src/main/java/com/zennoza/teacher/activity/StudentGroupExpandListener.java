package com.zennoza.teacher.activity;

import android.widget.ExpandableListView;

// When a class group is opened, collapses all other groups so only one class
// is expanded at a time.
final class StudentGroupExpandListener implements ExpandableListView.OnGroupExpandListener {
    final SelectStudentActivity activity;

    StudentGroupExpandListener(SelectStudentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onGroupExpand(int groupPosition) {
        // collapseGroup on an already collapsed group does nothing, so every other group is
        // collapsed without checking its state.
        int count = activity.stuListView.getExpandableListAdapter().getGroupCount();
        for (int i = 0; i < count; i++) {
            if (i != groupPosition) {
                activity.stuListView.collapseGroup(i);
            }
        }
    }
}
