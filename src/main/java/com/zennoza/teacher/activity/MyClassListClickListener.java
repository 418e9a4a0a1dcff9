/*
 * ButterKnife debounced click binding for the class list screen. DebouncingOnClickListener drops
 * rapid repeat clicks, and each accepted click reaches doClick, which calls onViewClicked on the
 * target activity.
 */
package com.zennoza.teacher.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class MyClassListClickListener extends DebouncingOnClickListener {
    final MyClassListActivity target;
    final MyClassListActivity_ViewBinding binding;

    MyClassListClickListener(MyClassListActivity_ViewBinding myClassListActivity_ViewBinding, MyClassListActivity myClassListActivity) {
        this.binding = myClassListActivity_ViewBinding;
        this.target = myClassListActivity;
    }

    @Override
    public final void doClick(View view) {
        this.target.onViewClicked();
    }
}
