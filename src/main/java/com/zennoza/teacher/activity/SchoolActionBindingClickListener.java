/*
 * Click handler created by the ButterKnife view binding of PreviewSchoolActionActivity.
 * DebouncingOnClickListener ignores taps that arrive while an earlier one is pending and forwards
 * the rest to the activity's onClick.
 */
package com.zennoza.teacher.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class SchoolActionBindingClickListener extends DebouncingOnClickListener {
    final PreviewSchoolActionActivity activity;
    final PreviewSchoolActionActivity_ViewBinding binding;

    SchoolActionBindingClickListener(PreviewSchoolActionActivity_ViewBinding viewBinding, PreviewSchoolActionActivity activity) {
        this.binding = viewBinding;
        this.activity = activity;
    }

    @Override // butterknife.internal.DebouncingOnClickListener
    public final void doClick(View view) {
        this.activity.onClick(view);
    }
}
