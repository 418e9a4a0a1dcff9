/*
 * On a click, reads an Integer from the view's plain tag and, when it is below the size of the
 * adapter's courses list, looks up the course at that index. Non-Integer tags and a null list are
 * ignored.
 */
package com.zennoza.teacher.adapter;

import android.view.View;

final class CourseSmallClassClickListener implements View.OnClickListener {
    final CourseSmallClassAdapter adapter;

    CourseSmallClassClickListener(CourseSmallClassAdapter adapter) {
        this.adapter = adapter;
    }

    public final void onClick(View v) {
        Integer integer = null;
        if (v.getTag() instanceof Integer) {
            integer = (Integer) v.getTag();
        }
        if (integer != null && this.adapter.courses != null && this.adapter.courses.size() > integer.intValue()) {
            this.adapter.courses.get(integer);
        }
    }
}
