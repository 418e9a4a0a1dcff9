/*
 * Success handler for one page of class micro courses. It ends the loading state, clears the list
 * on page 1 and appends the new items. It advances page only when items arrived, then updates the
 * empty view.
 */
package com.zennoza.teacher.activity;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.List;

final class ClassMicListConsumer implements Consumer {
    final ClassMicListActivity activity;

    ClassMicListConsumer(ClassMicListActivity classMicListActivity) {
        this.activity = classMicListActivity;
    }

    @Override
    public final void accept(@NonNull Object obj) {
        List list = (List) obj;
        ClassMicListActivity.finishLoading(this.activity);
        if (this.activity.page == 1 && !this.activity.microCourses.isEmpty()) {
            this.activity.microCourses.clear();
            this.activity.adapter.notifyDataSetChanged();
        }
        if (list != null && !list.isEmpty()) {
            this.activity.page = this.activity.page + 1;
            this.activity.microCourses.addAll(list);
            // The inserted range starts after the old items. With 10 shown and 5 received, size is
            // 15 and the range covers positions 10 to 14.
            this.activity.adapter.notifyItemRangeInserted(this.activity.microCourses.size() - list.size(), list.size());
        }
        ClassMicListActivity.updateEmptyView(this.activity);
    }
}
