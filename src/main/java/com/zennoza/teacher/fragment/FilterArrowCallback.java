/*
 * Resets the sort or filter button's arrow to the dark down arrow when the matching popup of the
 * fragment is dismissed. The dismiss callback passes which popup closed: 1 is the sort button and
 * 2 is the filter button. Any other value leaves both buttons unchanged.
 */
package com.zennoza.teacher.fragment;

import com.zennoza.teacher.R;
import com.zennoza.teacher.utils.TeacherFilterWindow2;

final class FilterArrowCallback implements TeacherFilterWindow2.OnFilterDismissListener {

    final MicroCourseFragment fragment;

    FilterArrowCallback(MicroCourseFragment microCourseFragment) {
        fragment = microCourseFragment;
    }

    @Override
    public final void onFilterDismiss(int which) {
        final MicroCourseFragment f = this.fragment;

        switch (which) {
            case 1:
                // The zeros mean no left, top or bottom drawable, so only the right-hand arrow is
                // set.
                f.sortButton
                        .setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_down_dark, 0);
                break;
            case 2:
                f.filterButton
                        .setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_down_dark, 0);
                break;
        }
    }
}
