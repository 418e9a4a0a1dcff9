/*
 * Text watcher that reruns the library query each time the search text changes, using the whole
 * current text as the keyword. The checked tab picks the fragment and the user type picks the mode
 * code. The before-change and on-change hooks do nothing.
 */
package com.zennoza.teacher.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.zennoza.teacher.R;

final class MicroCourseLibrarySearchWatcher implements TextWatcher {
    final MicroCourseLibraryActivity activity;

    MicroCourseLibrarySearchWatcher(MicroCourseLibraryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // With no user info nothing is loaded, since the mode code depends on userType.
        if (this.activity.userInfo != null) {
            switch (this.activity.tabGroup.getCheckedRadioButtonId()) {
                case R.id.all_micro_course:
                    // On the all tab, teachers get 1002 and everyone else gets 1004, the same
                    // codes the filter reset uses.
                    if ("teacher".equals(this.activity.userInfo.userType)) {
                        this.activity.allCourseFragment.loadMicroCourses(1002, s.toString());
                        return;
                    } else {
                        this.activity.allCourseFragment.loadMicroCourses(1004, s.toString());
                        return;
                    }
                case R.id.my_mciro_course:
                    if ("teacher".equals(this.activity.userInfo.userType)) {
                        // On the mine tab, teachers get 2222 here, while the filter reset passes
                        // 1001 for them. Other users get 1003 in both places.
                        this.activity.myCourseFragment.loadMicroCourses(2222, s.toString());
                        return;
                    } else {
                        this.activity.myCourseFragment.loadMicroCourses(1003, s.toString());
                        return;
                    }
                default:
                    return;
            }
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
