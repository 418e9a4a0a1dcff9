/*
 * ButterKnife debouncing listener for SignActivity. After repeat taps are suppressed, doClick
 * hands the clicked view itself to onViewClicked(View), so one activity method can serve several
 * bound views.
 */
package com.zennoza.teacher.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class SignButtonClickListener extends DebouncingOnClickListener {
    // Debounced click listener that forwards the clicked view to
    // SignActivity.onViewClicked(View).
    final SignActivity_ViewBinding binding;
    final SignActivity activity;

    SignButtonClickListener(SignActivity_ViewBinding binding, SignActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public final void doClick(View view) {
        activity.onViewClicked(view);
    }
}
