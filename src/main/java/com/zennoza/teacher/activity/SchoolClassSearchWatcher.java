/*
 * Restarts the school class search in SchoolClassListActivity whenever the search text changes.
 */
package com.zennoza.teacher.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.zennoza.teacher.network.request.ClassListRequest;

final class SchoolClassSearchWatcher implements TextWatcher {

    final SchoolClassListActivity activity;

    SchoolClassSearchWatcher(SchoolClassListActivity schoolClassListActivity) {
        activity = schoolClassListActivity;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // Paging goes back to page 1 with a count of 0 before the request is sent, so the new
        // keyword starts from the first page. Every edit sends a request, and clearing the field
        // sends an empty keyword.
        activity.pageIndex = 1;
        activity.resultCount = 0;
        activity.showLoading(true);
        activity.sendRequest(
                new ClassListRequest(activity.userInfo.schoolId, activity.pupilId, editable.toString()));
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
