/*
 * Forwards each debounced click to CreateTopicActivity.onViewClicked and passes the clicked view
 * unchanged. Butterknife's DebouncingOnClickListener base drops other clicks until its posted
 * re-enable runs.
 */
package com.zennoza.teacher.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class CreateTopicClickListener extends DebouncingOnClickListener {
    final CreateTopicActivity_ViewBinding binding;
    final CreateTopicActivity activity;

    CreateTopicClickListener(CreateTopicActivity_ViewBinding binding, CreateTopicActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public final void doClick(View view) {
        this.activity.onViewClicked(view);
    }
}
