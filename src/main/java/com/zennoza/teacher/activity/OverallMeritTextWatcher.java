/*
 * After each edit, shows a warning toast when the trimmed text reaches 800 characters; the text
 * itself is not shortened.
 */
package com.zennoza.teacher.activity;

import android.text.Editable;
import android.text.TextWatcher;

final class OverallMeritTextWatcher implements TextWatcher {
    final OverallMeritActivity activity;

    OverallMeritTextWatcher(OverallMeritActivity overallMeritActivity) {
        this.activity = overallMeritActivity;
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // Spaces at either end don't count, and the toast repeats on each later edit at that
        // length.
        if (editable.toString().trim().length() >= 800) {
            this.activity.showToast("最多800个文字");
        }
    }
}
