/*
 * Debounced click handler that passes each accepted click and its view to the activity's onClick.
 * That method receives the clicked view and decides which action to take.
 */
package com.zennoza.teacher.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class ClassMicViewClickListener extends DebouncingOnClickListener {
    final ClassMicListActivity activity;
    final ClassMicListActivity_ViewBinding binding;

    ClassMicViewClickListener(ClassMicListActivity_ViewBinding classMicListActivity_ViewBinding, ClassMicListActivity classMicListActivity) {
        this.binding = classMicListActivity_ViewBinding;
        this.activity = classMicListActivity;
    }

    @Override
    public final void doClick(View view) {
        this.activity.onClick(view);
    }
}
