/*
 * On each text change, sends a school user search to SchoolUserListActivity with the trimmed text
 * as the keyword.
 */
package com.zennoza.teacher.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.zennoza.teacher.network.request.GetSchoolUserListRequest;

final class SchoolUserSearchWatcher implements TextWatcher {

    final SchoolUserListActivity activity;

    SchoolUserSearchWatcher(SchoolUserListActivity schoolUserListActivity) {
        activity = schoolUserListActivity;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // No request is sent until option is set with a positive schoolId; until then, edits are
        // ignored. Text "  abc " is sent as "abc", and blank text is sent as an empty keyword.
        if (activity.option != null && activity.option.schoolId > 0) {
            activity.sendRequest(new GetSchoolUserListRequest(activity.option.schoolId, editable.toString().trim()));
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
