/*
 * Routes taps to SignStatusListActivity.onViewClicked() once the ButterKnife base class has
 * filtered out rapid repeats. No view is passed on, so all attached views share one handler.
 */
package com.zennoza.teacher.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class NaviBackClickListener extends DebouncingOnClickListener {
    // Debounced click listener that forwards the click to the activity.
    final SignStatusListActivity_ViewBinding binding;
    final SignStatusListActivity activity;

    NaviBackClickListener(SignStatusListActivity_ViewBinding binding, SignStatusListActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public final void doClick(View view) {
        activity.onViewClicked();
    }
}
