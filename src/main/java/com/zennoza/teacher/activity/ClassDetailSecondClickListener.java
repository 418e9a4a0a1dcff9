/*
 * Debounced click handler for another detail view. It forwards the click and the view to
 * onViewClicked, the same method the other detail listeners call, so the view decides which action
 * runs.
 */
package com.zennoza.teacher.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class ClassDetailSecondClickListener extends DebouncingOnClickListener {
    final ClassDetailActivityNew activity;
    final ClassDetailActivityNew_ViewBinding binding;

    ClassDetailSecondClickListener(ClassDetailActivityNew_ViewBinding classDetailActivityNew_ViewBinding, ClassDetailActivityNew classDetailActivityNew) {
        this.binding = classDetailActivityNew_ViewBinding;
        this.activity = classDetailActivityNew;
    }

    @Override
    public final void doClick(View view) {
        this.activity.onViewClicked(view);
    }
}
