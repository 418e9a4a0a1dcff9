/*
 * Applies a sort choice from the filter window to the library screen and reloads the courses. Type
 * 1 clears isPending and labels primaryButton with the by-time text. Type 2 sets isPending and
 * labels the button with the by-comment text.
 */
package com.zennoza.teacher.activity;

import com.zennoza.teacher.R;
import com.zennoza.teacher.utils.TeacherFilterWindow2;

final class MicroCourseLibrarySortListener implements TeacherFilterWindow2.OnSortChangedListener {
    final MicroCourseLibraryActivity activity;

    MicroCourseLibrarySortListener(MicroCourseLibraryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSortChanged(int type) {
        switch (type) {
            case 1:
                this.activity.isPending = false;
                this.activity.primaryButton.setText(this.activity.getString(R.string.text_micro_course_sort_by_time));
                break;
            case 2:
                this.activity.isPending = true;
                this.activity.primaryButton.setText(this.activity.getString(R.string.text_sort_by_comment));
                break;
        }
        // loadCourses runs for every type, so an unknown type reloads with isPending and the label
        // unchanged.
        this.activity.loadCourses();
    }
}
