/*
 * Vertical, non-reversed linear layout manager whose canScrollVertically always returns false, so
 * a list laid out by it never scrolls vertically by itself. The activity field is stored but never
 * read.
 */
package com.zennoza.teacher.activity;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/*package*/ final class NonScrollLayoutManager extends LinearLayoutManager {
    final HomeworkReportActivity activity;

    NonScrollLayoutManager(HomeworkReportActivity activity, Context context) {
        super(context, VERTICAL, false);
        this.activity = activity;
    }

    @Override
    public final boolean canScrollVertically() {
        return false;
    }
}
