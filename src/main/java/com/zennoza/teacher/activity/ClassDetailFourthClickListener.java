/*
 * Debounced click handler that hands each accepted click and its view to the detail activity's
 * onViewClicked, the same target as the other detail listeners. The base class drops rapid repeat
 * clicks.
 */
package com.zennoza.teacher.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class ClassDetailFourthClickListener extends DebouncingOnClickListener {
    final ClassDetailActivityNew activity;
    final ClassDetailActivityNew_ViewBinding binding;

    ClassDetailFourthClickListener(ClassDetailActivityNew_ViewBinding classDetailActivityNew_ViewBinding, ClassDetailActivityNew classDetailActivityNew) {
        this.binding = classDetailActivityNew_ViewBinding;
        this.activity = classDetailActivityNew;
    }

    @Override
    public final void doClick(View view) {
        this.activity.onViewClicked(view);
    }
}
