/*
 * ButterKnife debouncing listener bound through SignActivity_ViewBinding. doClick passes the
 * clicked view to SignActivity.onViewClicked(View), so the same method can tell this view apart
 * from the other bound views.
 */
package com.zennoza.teacher.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class StuListChangeClickListener extends DebouncingOnClickListener {
    // Debounced click listener that forwards the clicked view to
    // SignActivity.onViewClicked(View).
    final SignActivity_ViewBinding binding;
    final SignActivity activity;

    StuListChangeClickListener(SignActivity_ViewBinding binding, SignActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public final void doClick(View view) {
        activity.onViewClicked(view);
    }
}
