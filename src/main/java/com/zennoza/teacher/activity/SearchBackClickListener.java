/*
 * Plain click listener with no debouncing. It ends SelectOrSearchTeacherActivity by calling
 * finish(), whichever view was clicked.
 */
package com.zennoza.teacher.activity;

import android.view.View;

// Closes the teacher search screen.
final class SearchBackClickListener implements View.OnClickListener {
    final SelectOrSearchTeacherActivity activity;

    SearchBackClickListener(SelectOrSearchTeacherActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
