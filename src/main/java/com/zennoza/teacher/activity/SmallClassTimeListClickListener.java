/*
 * Forwards a debounced click to SmallClassTimeListActivity.onViewClicked. That method takes no
 * arguments, so the clicked view is not passed on and the activity cannot learn from this call
 * which view was tapped.
 */
package com.zennoza.teacher.activity;

final class SmallClassTimeListClickListener extends butterknife.internal.DebouncingOnClickListener {
    final com.zennoza.teacher.activity.SmallClassTimeListActivity_ViewBinding binding;
    final com.zennoza.teacher.activity.SmallClassTimeListActivity activity;

    SmallClassTimeListClickListener(com.zennoza.teacher.activity.SmallClassTimeListActivity_ViewBinding binding, com.zennoza.teacher.activity.SmallClassTimeListActivity activity) {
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
