/*
 * A debounced click bridge for the student list. It calls StuListActivity.onViewClicked with no
 * arguments, so the activity cannot tell from this call which view fired, and rapid repeat taps
 * are dropped.
 */
package com.zennoza.teacher.activity;

final class StuListClickListener extends butterknife.internal.DebouncingOnClickListener {
    final com.zennoza.teacher.activity.StuListActivity_ViewBinding binding;
    final com.zennoza.teacher.activity.StuListActivity activity;

    StuListClickListener(com.zennoza.teacher.activity.StuListActivity_ViewBinding binding, com.zennoza.teacher.activity.StuListActivity activity) {
        super();
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public final void doClick(android.view.View view) {
        this.activity.onViewClicked();
        return;
    }
}
