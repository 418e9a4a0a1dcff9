/*
 * Sends a debounced click to the detail activity's onViewClicked along with the tapped view, which
 * lets the activity branch on that view's id.
 */
package com.zennoza.teacher.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class SmallClassDetailViewClickAlt extends DebouncingOnClickListener {
    final SmallClassDetailActivity_ViewBinding binding;
    final SmallClassDetailActivity            activity;

    SmallClassDetailViewClickAlt(SmallClassDetailActivity_ViewBinding binding, SmallClassDetailActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public final void doClick(View view) {
        // Behaves the same as the sibling click class, so both paths reach one activity handler.
        this.activity.onViewClicked(view);
    }
}
