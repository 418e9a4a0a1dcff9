/*
 * Butter Knife click binding for HomeworkReportActivity. DebouncingOnClickListener drops clicks
 * that follow too closely and calls doClick for the rest, which forwards the view to the
 * activity's onClick; the binding reference is only held.
 */
package com.zennoza.teacher.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/*package*/ final class ViewClickListener extends DebouncingOnClickListener {
    final HomeworkReportActivity_ViewBinding binding;
    final HomeworkReportActivity activity;

    ViewClickListener(HomeworkReportActivity_ViewBinding binding, HomeworkReportActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public final void doClick(View view) {
        activity.onClick(view);
    }
}
