/*
 * Filters the study plan list after each edit of the search box, logging the keyword and passing
 * the trimmed text to StudyPlanActivity.filterPlans.
 */
package com.zennoza.teacher.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.zennoza.teacher.log.AppLogger;

final class StudyPlanSearchWatcher implements TextWatcher {
    final StudyPlanActivity activity;

    StudyPlanSearchWatcher(StudyPlanActivity studyPlanActivity) {
        this.activity = studyPlanActivity;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // Trimming makes "  math " filter as "math", and input made only of spaces filters with an
        // empty string.
        String trim = editable.toString().trim();
        AppLogger.debug("--StudyPlanActivity--afterTextChanged--keyword = " + trim);
        this.activity.filterPlans(trim);
    }
}
