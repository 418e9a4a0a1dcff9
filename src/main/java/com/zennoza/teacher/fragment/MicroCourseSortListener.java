/*
 * Applies a sort choice from the filter window. Sort type 1 clears the fragment's selectable flag
 * and sets the sort button's label for sorting by time; type 2 sets the flag and the label for
 * sorting by comment. The list is then requested again.
 */
package com.zennoza.teacher.fragment;

import com.zennoza.teacher.R;
import com.zennoza.teacher.utils.TeacherFilterWindow2;

final class MicroCourseSortListener implements TeacherFilterWindow2.OnSortChangedListener {
    final MicroCourseFragment fragment;

    MicroCourseSortListener(MicroCourseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSortChanged(int sortType) {
        switch (sortType) {
            case 1:
                this.fragment.selectable = false;
                this.fragment.sortButton.setText(this.fragment.getString(R.string.text_micro_course_sort_by_time));
                break;
            case 2:
                this.fragment.selectable = true;
                this.fragment.sortButton.setText(this.fragment.getString(R.string.text_sort_by_comment));
                break;
        }

        // requestByType runs for every sort type. Any exception it throws is caught and printed,
        // and the new flag and label are kept.
        try {
            this.fragment.requestByType();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }
}
