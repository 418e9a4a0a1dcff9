/*
 * Debounced click handler that passes each accepted click, with the clicked view, to the detail
 * activity's onViewClicked. The second, third and fourth detail listeners call the same method,
 * and the view it receives tells the sources apart.
 */
package com.zennoza.teacher.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class ClassDetailClickListener extends DebouncingOnClickListener {
    final ClassDetailActivityNew activity;
    final ClassDetailActivityNew_ViewBinding binding;

    ClassDetailClickListener(ClassDetailActivityNew_ViewBinding classDetailActivityNew_ViewBinding, ClassDetailActivityNew classDetailActivityNew) {
        this.binding = classDetailActivityNew_ViewBinding;
        this.activity = classDetailActivityNew;
    }

    @Override
    public final void doClick(View view) {
        this.activity.onViewClicked(view);
    }
}
