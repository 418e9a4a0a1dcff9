/*
 * Forwards each click that DebouncingOnClickListener lets through to
 * TopicLibraryActivity.onViewClicked, passing the clicked view so that one activity method serves
 * every bound view.
 */
package com.zennoza.teacher.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class TopicLibraryViewClickListener extends DebouncingOnClickListener {

    private final TopicLibraryActivity_ViewBinding binding;
    private final TopicLibraryActivity activity;

    TopicLibraryViewClickListener(final TopicLibraryActivity_ViewBinding binding, final TopicLibraryActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public final void doClick(View view) {
        activity.onViewClicked(view);
    }
}
