/*
 * Forwards each click on a bound view to AddHomeworkListActivity.onViewClicked and passes the
 * clicked view along. ButterKnife's DebouncingOnClickListener calls doClick only for clicks it
 * does not suppress as rapid repeats.
 */
package com.zennoza.teacher.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class AddHomeworkListClickListener2 extends DebouncingOnClickListener {
    final AddHomeworkListActivity_ViewBinding binding;
    final AddHomeworkListActivity activity;
    
    AddHomeworkListClickListener2(final AddHomeworkListActivity_ViewBinding binding, final AddHomeworkListActivity activity) {
        super();
        this.binding = binding;
        this.activity = activity;
    }
    
    @Override
    public final void doClick(final View view) {
        this.activity.onViewClicked(view);
    }
}
