/*
 * Plain click listener with no debouncing. It calls finish() on SettingAnswerSubjectsActivity and
 * sets no result itself.
 */
package com.zennoza.teacher.activity;

import android.view.View;

// Closes the activity.
final class SettingBackClickListener implements View.OnClickListener {
    final SettingAnswerSubjectsActivity activity;

    SettingBackClickListener(SettingAnswerSubjectsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
