/*
 * Live search for SelectOrSearchTeacherActivity. Only afterTextChanged acts, issuing one request
 * per edit with no delay or deduplication. Typing five characters, for example, sends five
 * requests; the other two callbacks do nothing.
 */
package com.zennoza.teacher.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.zennoza.teacher.network.request.TeacherListRequest;

// Sends a new TeacherListRequest for the school and the current query text
// after every edit.
final class TeacherSearchWatcher implements TextWatcher {
    final SelectOrSearchTeacherActivity activity;

    TeacherSearchWatcher(SelectOrSearchTeacherActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        String text = editable.toString();
        // An emptied field still sends a request, with an empty query string and the user's
        // schoolId.
        TeacherListRequest teacherListRequest = new TeacherListRequest(activity.userInfo.schoolId, text);
        activity.sendRequest(teacherListRequest);
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {}
}
