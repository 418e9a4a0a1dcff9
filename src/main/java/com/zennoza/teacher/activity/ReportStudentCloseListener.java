/*
 * Click listener that closes ReportStudentListActivity by calling finish, which returns to the
 * screen beneath it.
 */
package com.zennoza.teacher.activity;

import android.view.View;

final class ReportStudentCloseListener implements View.OnClickListener {
    final ReportStudentListActivity activity;
    
    ReportStudentCloseListener(final ReportStudentListActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(final View view) {
        this.activity.finish();
    }
}
