/*
 * Debounced click listener that calls RefreshBaseActivity.onViewClicked without passing the
 * clicked view. The binding reference is only stored.
 */
package com.zennoza.teacher.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class RefreshBaseClickListener extends DebouncingOnClickListener {
    final RefreshBaseActivity_ViewBinding binding;
    final RefreshBaseActivity activity;
    
    RefreshBaseClickListener(final RefreshBaseActivity_ViewBinding binding, final RefreshBaseActivity activity) {
        super();
        this.binding = binding;
        this.activity = activity;
    }
    
    @Override
    public final void doClick(final View view) {
        this.activity.onViewClicked();
    }
}
