/*
 * Forwards a debounced click on a bound view to the detail activity's onViewClicked. The tapped
 * view is passed along, so the activity can tell which control was pressed.
 */
package com.zennoza.teacher.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class SmallClassDetailViewClick extends DebouncingOnClickListener {
    final SmallClassDetailActivity_ViewBinding binding;
    final SmallClassDetailActivity            activity;

    SmallClassDetailViewClick(SmallClassDetailActivity_ViewBinding binding, SmallClassDetailActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public final void doClick(View view) {
        // The view goes through unchanged, so a single activity method serves every view bound to
        // this listener.
        this.activity.onViewClicked(view);
    }
}
