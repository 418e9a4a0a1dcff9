/*
 * Sends debounced clicks to SubClassShopActivity.onViewClicked, passing the clicked view so that
 * one method can handle several bound views.
 */
package com.zennoza.teacher.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class SubClassShopClickListener extends DebouncingOnClickListener {
    final SubClassShopActivity_ViewBinding binding;
    final SubClassShopActivity activity;

    SubClassShopClickListener(SubClassShopActivity_ViewBinding subClassShopActivity_ViewBinding, SubClassShopActivity subClassShopActivity) {
        this.binding = subClassShopActivity_ViewBinding;
        this.activity = subClassShopActivity;
    }

    @Override
    public final void doClick(View view) {
        // Runs only for clicks the Butterknife debouncing base class lets through.
        this.activity.onViewClicked(view);
    }
}
