/*
 * Keeps a CustomSearchEditText's hint, search icon and delete button in step with its text, and
 * relays afterTextChanged to the owner's own watcher.
 */
package com.zennoza.teacher.view;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

/**
 * 监听输入内容变化，切换提示、搜索图标与删除按钮的显示
 */
final class SearchTextWatcher implements TextWatcher {
    final CustomSearchEditText owner;

    SearchTextWatcher(CustomSearchEditText owner) {
        this.owner = owner;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Stores the latest Editable on the owner before forwarding, so the owner's watcher sees
        // it already updated.
        owner.editable = s;
        if (owner.textWatcher != null) {
            owner.textWatcher.afterTextChanged(s);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Non-empty text hides the hint and icon and shows delete; empty or null text reverses all
        // three.
        if (!TextUtils.isEmpty(s)) {
            owner.hintView.setVisibility(View.GONE);
            owner.searchIcon.setVisibility(View.GONE);
            owner.deleteView.setVisibility(View.VISIBLE);
        } else {
            owner.hintView.setVisibility(View.VISIBLE);
            owner.searchIcon.setVisibility(View.VISIBLE);
            owner.deleteView.setVisibility(View.GONE);
        }
    }
}
