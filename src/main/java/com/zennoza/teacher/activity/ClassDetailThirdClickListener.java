/*
 * Debounced click handler that routes its bound view's clicks to the detail activity's
 * onViewClicked, passing the view along, like the other three detail listeners.
 */
package com.zennoza.teacher.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class ClassDetailThirdClickListener extends DebouncingOnClickListener {
    final ClassDetailActivityNew activity;
    final ClassDetailActivityNew_ViewBinding binding;

    ClassDetailThirdClickListener(ClassDetailActivityNew_ViewBinding classDetailActivityNew_ViewBinding, ClassDetailActivityNew classDetailActivityNew) {
        this.binding = classDetailActivityNew_ViewBinding;
        this.activity = classDetailActivityNew;
    }

    @Override
    public final void doClick(View view) {
        this.activity.onViewClicked(view);
    }
}
