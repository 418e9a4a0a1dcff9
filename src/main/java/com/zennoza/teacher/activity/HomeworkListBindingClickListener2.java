/*
 * Click handler created by the ButterKnife view binding of AddHomeworkListActivity.
 * DebouncingOnClickListener ignores taps that arrive while an earlier one is still pending and
 * passes the rest to onViewClicked with the tapped view.
 */
package com.zennoza.teacher.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class HomeworkListBindingClickListener2 extends DebouncingOnClickListener {
    final AddHomeworkListActivity activity;
    final AddHomeworkListActivity_ViewBinding binding;

    HomeworkListBindingClickListener2(AddHomeworkListActivity_ViewBinding viewBinding, AddHomeworkListActivity activity) {
        this.binding = viewBinding;
        this.activity = activity;
    }

    @Override // butterknife.internal.DebouncingOnClickListener
    public final void doClick(View view) {
        this.activity.onViewClicked(view);
    }
}
