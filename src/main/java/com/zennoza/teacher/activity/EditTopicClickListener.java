/*
 * Forwards each debounced click to EditTopicActivity.onViewClicked with the same view.
 * Butterknife's base class drops clicks until its posted re-enable runs.
 */
package com.zennoza.teacher.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class EditTopicClickListener extends DebouncingOnClickListener {
    final EditTopicActivity_ViewBinding binding;
    final EditTopicActivity activity;

    EditTopicClickListener(EditTopicActivity_ViewBinding binding, EditTopicActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public final void doClick(View view) {
        this.activity.onViewClicked(view);
    }
}
