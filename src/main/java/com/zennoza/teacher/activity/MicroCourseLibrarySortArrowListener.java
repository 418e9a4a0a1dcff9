/*
 * When the filter window closes, turns the arrow of one sort button back to the up drawable. Code
 * 1 targets primaryButton and code 2 targets secondaryButton; any other code leaves both buttons
 * alone.
 */
package com.zennoza.teacher.activity;

import com.zennoza.teacher.R;
import com.zennoza.teacher.utils.TeacherFilterWindow2;

final class MicroCourseLibrarySortArrowListener implements TeacherFilterWindow2.OnFilterDismissListener {
    final MicroCourseLibraryActivity activity;

    MicroCourseLibrarySortArrowListener(MicroCourseLibraryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFilterDismiss(int arrow) {
        switch (arrow) {
            case 1:
                // Only the end drawable is given. Passing 0 for the start, top and bottom
                // positions clears any drawable there.
                this.activity.primaryButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_up_dark, 0);
                return;
            case 2:
                this.activity.secondaryButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_up_dark, 0);
                return;
            default:
                return;
        }
    }
}
