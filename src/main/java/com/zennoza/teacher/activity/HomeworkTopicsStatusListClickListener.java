/*
 * Butter Knife debounced click listener that forwards a click on its bound view to the activity's
 * no-argument onViewClicked. The binding is held but not used on the click path.
 */
package com.zennoza.teacher.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class HomeworkTopicsStatusListClickListener extends DebouncingOnClickListener {
    final HomeworkTopicsStatusListActivity_ViewBinding binding;
    final HomeworkTopicsStatusListActivity activity;

    HomeworkTopicsStatusListClickListener(HomeworkTopicsStatusListActivity_ViewBinding binding, HomeworkTopicsStatusListActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public final void doClick(View view) {
        this.activity.onViewClicked();
    }
}
