/*
 * Hands the clicked view to EditActionTextActivity.onClick after the butterknife debounce check.
 * Repeat clicks before the posted re-enable are ignored by the base class.
 */
package com.zennoza.teacher.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class EditActionTextClickListener3 extends DebouncingOnClickListener {
    final EditActionTextActivity_ViewBinding binding;
    final EditActionTextActivity activity;

    EditActionTextClickListener3(EditActionTextActivity_ViewBinding binding, EditActionTextActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public final void doClick(View view) {
        this.activity.onClick(view);
    }
}
