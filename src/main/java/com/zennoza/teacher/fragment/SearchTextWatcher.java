/*
 * Reloads the course list with the search box text as the keyword each time the text changes. The
 * request type comes from the fragment's course type and the user's type. Only afterTextChanged
 * does any work.
 */
package com.zennoza.teacher.fragment;

import android.text.Editable;
import android.text.TextWatcher;

final class SearchTextWatcher implements TextWatcher {

    final MicroCourseFragment fragment;

    SearchTextWatcher(MicroCourseFragment microCourseFragment) {
        fragment = microCourseFragment;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        final MicroCourseFragment f = this.fragment;

        // With no current user, typing loads nothing.
        if (f.currentUser != null) {
            switch (f.currentMicType) {
                // Course type 6 asks with request type 1001 for a user whose userType is "teacher"
                // and 1003 for anyone else. Type 7 uses 1002 and 1004 in the same way.
                case 6:
                    if ("teacher".equals(f.currentUser.userType)) {
                        f.loadMicroCourses(1001, editable.toString());
                    } else {
                        f.loadMicroCourses(1003, editable.toString());
                    }
                    break;
                case 7:
                    if ("teacher".equals(f.currentUser.userType)) {
                        f.loadMicroCourses(1002, editable.toString());
                    } else {
                        f.loadMicroCourses(1004, editable.toString());
                    }
                    break;
                // Any other course type ignores the search text.
                default:
                    break;
            }
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start,
                                        int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before,
                                    int count) {
    }
}
