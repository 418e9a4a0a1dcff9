/*
 * Debounced click listener for the subject list screen that calls
 * SubjectListActivity.onViewClicked.
 */
package com.zennoza.teacher.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class SubjectListClickListener extends DebouncingOnClickListener {
    final SubjectListActivity_ViewBinding binding;
    final SubjectListActivity activity;

    SubjectListClickListener(SubjectListActivity_ViewBinding subjectListActivity_ViewBinding, SubjectListActivity subjectListActivity) {
        this.binding = subjectListActivity_ViewBinding;
        this.activity = subjectListActivity;
    }

    @Override
    public final void doClick(View view) {
        // The clicked view is not passed on, because onViewClicked takes no parameters.
        this.activity.onViewClicked();
    }
}
