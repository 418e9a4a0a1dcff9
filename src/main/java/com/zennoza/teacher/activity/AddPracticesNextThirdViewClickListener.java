package com.zennoza.teacher.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * ButterKnife click binding; the debouncing base ignores further clicks until the main thread has
 * handled the first.
 */
final class AddPracticesNextThirdViewClickListener extends DebouncingOnClickListener {
    final AddPracticesNextActivity_ViewBinding binding;
    final AddPracticesNextActivity activity;

    AddPracticesNextThirdViewClickListener(AddPracticesNextActivity_ViewBinding viewBinding, AddPracticesNextActivity target) {
        super();
        binding = viewBinding;
        activity = target;
    }

    @Override
    public final void doClick(View view) {
        activity.onViewClicked(view);
    }
}
