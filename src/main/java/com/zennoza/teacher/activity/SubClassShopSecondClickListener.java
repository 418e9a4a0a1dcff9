/*
 * Second debounced click binding for the shop screen. Like the other one, it forwards the clicked
 * view to SubClassShopActivity.onViewClicked, which branches on that view.
 */
package com.zennoza.teacher.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class SubClassShopSecondClickListener extends DebouncingOnClickListener {
    final SubClassShopActivity_ViewBinding binding;
    final SubClassShopActivity activity;

    SubClassShopSecondClickListener(SubClassShopActivity_ViewBinding subClassShopActivity_ViewBinding, SubClassShopActivity subClassShopActivity) {
        this.binding = subClassShopActivity_ViewBinding;
        this.activity = subClassShopActivity;
    }

    @Override
    public final void doClick(View view) {
        // Only clicks that pass the debouncing base class get here.
        this.activity.onViewClicked(view);
    }
}
