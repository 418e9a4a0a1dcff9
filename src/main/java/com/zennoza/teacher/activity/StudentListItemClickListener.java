/*
 * Per-row click handler that stores the row's student as the activity's current studentInfo and
 * then opens the bottom menu.
 */
package com.zennoza.teacher.activity;

import android.view.View;

import com.zennoza.teacher.common.StudentInfo;

final class StudentListItemClickListener implements View.OnClickListener {
    final StudentListActivity.StudentAdapter adapter;
    final StudentInfo studentInfo;

    StudentListItemClickListener(StudentListActivity.StudentAdapter studentAdapter, StudentInfo studentInfo) {
        this.adapter = studentAdapter;
        this.studentInfo = studentInfo;
    }

    @Override
    public final void onClick(View view) {
        // The assignment must come first because later actions read studentInfo;
        // StudentListHandler, for example, removes that object from the list after a successful
        // removal.
        this.adapter.activity.studentInfo = this.studentInfo;
        this.adapter.activity.showBottomMenu();
    }
}
