/*
 * Success handler for deleting a micro course from a class. It hides the loading indicator and,
 * when the mapped flag is 0, removes the matching course from the activity's list and refreshes
 * the adapter.
 */
package com.zennoza.teacher.activity;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

final class ClassMicDeleteConsumer implements Consumer {
    final ClassMicListActivity activity;
    final int courseId;

    ClassMicDeleteConsumer(ClassMicListActivity classMicListActivity, int i) {
        this.activity = classMicListActivity;
        this.courseId = i;
    }

    @Override
    public final void accept(@NonNull Object obj) {
        Integer num = (Integer) obj;
        this.activity.showLoading(false);
        // Any nonzero flag leaves the list untouched and shows no message. Only the first course
        // with a matching courseId is removed, and returning right after the removal keeps the
        // loop from reading past the shortened list.
        if (num.intValue() == 0) {
            int size = this.activity.microCourses.size();
            for (int i = 0; i < size; i++) {
                if (this.activity.microCourses.get(i).courseId == this.courseId) {
                    this.activity.microCourses.remove(i);
                    this.activity.adapter.notifyDataSetChanged();
                    return;
                }
            }
        }
    }
}
