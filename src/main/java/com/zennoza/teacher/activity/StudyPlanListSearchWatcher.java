/*
 * Runs a search whenever the search box text changes, routing it by the checked tab and the
 * activity's operateType. On the micro course tab, operateType 1 or 3 reloads micro courses with
 * code 2222, and 2 or 4 with code 3333. On the study plan tab, either pair filters plans with the
 * text. Nothing happens before userInfo is set, or for other operate types or tabs.
 */
package com.zennoza.teacher.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.zennoza.teacher.R;
import com.zennoza.teacher.log.AppLogger;

final class StudyPlanListSearchWatcher implements TextWatcher {
    final StudyPlanAndMicroCourseListActivity activity;

    StudyPlanListSearchWatcher(StudyPlanAndMicroCourseListActivity studyPlanAndMicroCourseListActivity) {
        this.activity = studyPlanAndMicroCourseListActivity;
    }

    /**
     * Only afterTextChanged acts on an edit; this callback and onTextChanged have empty bodies.
     */
    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // Without userInfo the edit is ignored, even though the text has changed.
        if (this.activity.userInfo != null) {
            switch (this.activity.tabGroup.getCheckedRadioButtonId()) {
                case R.id.study_plan_micro_cource_rb:
                    if (this.activity.operateType == 1 || this.activity.operateType == 3) {
                        // The text is passed untrimmed; for example, "math " with a trailing space
                        // reaches loadMicroCourses as is.
                        this.activity.microCourseFragment.loadMicroCourses(2222, editable.toString());
                        return;
                    } else if (this.activity.operateType == 2 || this.activity.operateType == 4) {
                        this.activity.microCourseFragment.loadMicroCourses(3333, editable.toString());
                        return;
                    } else {
                        return;
                    }
                case R.id.study_plan_study_plan_rb:
                    AppLogger.debug("--StudyPlanAndMicroCourseListActivity-----study_plan_study_plan_rb-----s=" + editable.toString());
                    // Both operateType pairs make the same filterPlans call, so here the type only
                    // decides whether filtering happens at all; with operateType 5, an edit does
                    // nothing.
                    if (this.activity.operateType == 1 || this.activity.operateType == 3) {
                        this.activity.studyPlanFragment.filterPlans(editable.toString());
                        return;
                    } else if (this.activity.operateType == 2 || this.activity.operateType == 4) {
                        this.activity.studyPlanFragment.filterPlans(editable.toString());
                        return;
                    } else {
                        return;
                    }
                default:
                    return;
            }
        }
    }
}
