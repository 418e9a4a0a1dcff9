/*
 * On each edit, stores the trimmed search text in SearchContactActivity.keyword; no search is
 * started here.
 */
package com.zennoza.teacher.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

final class SearchContactWatcher implements TextWatcher {

    final SearchContactActivity activity;

    SearchContactWatcher(SearchContactActivity searchContactActivity) {
        activity = searchContactActivity;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        activity.keyword = editable.toString().trim();
        // Whitespace-only text trims to empty and also hides the tip. Non-empty text leaves the
        // tip unchanged.
        if (TextUtils.isEmpty(activity.keyword)) {
            activity.emptyTip.setVisibility(View.GONE);
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
