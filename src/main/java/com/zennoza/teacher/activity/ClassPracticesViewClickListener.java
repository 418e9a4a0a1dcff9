/*
 * Debounced click handler that forwards accepted clicks to the practices activity's onViewClicked.
 * That method takes no view, so each bound view triggers the same action.
 */
package com.zennoza.teacher.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class ClassPracticesViewClickListener extends DebouncingOnClickListener {
    final ClassPracticesActivity activity;
    final ClassPracticesActivity_ViewBinding binding;

    ClassPracticesViewClickListener(ClassPracticesActivity_ViewBinding classPracticesActivity_ViewBinding, ClassPracticesActivity classPracticesActivity) {
        this.binding = classPracticesActivity_ViewBinding;
        this.activity = classPracticesActivity;
    }

    @Override
    public final void doClick(View view) {
        this.activity.onViewClicked();
    }
}
