/*
 * Per-row click handler that records the row's student as the activity's studentInfo and then
 * opens the right-side menu, so later menu actions work on that student.
 */
package com.zennoza.teacher.activity;

import android.view.View;

import com.zennoza.teacher.common.StudentInfo;

final class StudentListItemActionListener implements View.OnClickListener {
    final StudentListActivity.StudentAdapter adapter;
    final StudentInfo studentInfo;

    StudentListItemActionListener(StudentListActivity.StudentAdapter studentAdapter, StudentInfo studentInfo) {
        this.adapter = studentAdapter;
        this.studentInfo = studentInfo;
    }

    @Override
    public final void onClick(View view) {
        this.adapter.activity.studentInfo = this.studentInfo;
        this.adapter.activity.showRightMenu();
    }
}
