/*
 * Forwards a debounced click to the manage-detail activity's onViewClicked, which takes no
 * argument. The tapped view is not passed, so the handler cannot tell which view was clicked.
 */
package com.zennoza.teacher.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class SmallClassManageDetailBackClick extends DebouncingOnClickListener {
    final SmallClassManageDetailActivity_ViewBinding binding;
    final SmallClassManageDetailActivity            activity;

    SmallClassManageDetailBackClick(SmallClassManageDetailActivity_ViewBinding binding, SmallClassManageDetailActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public final void doClick(View view) {
        // Debouncing comes from the parent class, so rapid repeat taps call this at most once per
        // debounce window.
        this.activity.onViewClicked();
    }
}
