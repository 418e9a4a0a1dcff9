/*
 * ButterKnife debounced click listener that forwards clicks to
 * SmallClassDetailActivity.onViewClicked, so rapid repeat taps are dropped before reaching the
 * activity.
 */
package com.zennoza.teacher.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class LookLiveClickListener extends DebouncingOnClickListener {
    final SmallClassDetailActivity_ViewBinding binding;
    final SmallClassDetailActivity activity;
    LookLiveClickListener(SmallClassDetailActivity_ViewBinding binding, SmallClassDetailActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }
    @Override
    public final void doClick(View view) {activity.onViewClicked(view);}
}
