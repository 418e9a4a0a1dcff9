/*
 * Sends a debounced click from its bound view straight to CreateTopicActivity.onViewClicked. The
 * butterknife base class ignores clicks that arrive before its posted re-enable has run.
 */
package com.zennoza.teacher.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class CreateTopicClickListener2 extends DebouncingOnClickListener {
    final CreateTopicActivity_ViewBinding binding;
    final CreateTopicActivity activity;

    CreateTopicClickListener2(CreateTopicActivity_ViewBinding binding, CreateTopicActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public final void doClick(View view) {
        this.activity.onViewClicked(view);
    }
}
