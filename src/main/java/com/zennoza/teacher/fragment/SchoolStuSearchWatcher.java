/*
 * Search-box watcher for SchoolStuListFragment that acts only after each edit and routes by the
 * fragment's dataType: 4 searches with the typed text, 5 reloads the whole student list and
 * ignores the text, and any other type does nothing.
 */
package com.zennoza.teacher.fragment;

import android.text.Editable;
import android.text.TextWatcher;

final class SchoolStuSearchWatcher implements TextWatcher {
    final SchoolStuListFragment fragment;

    SchoolStuSearchWatcher(final SchoolStuListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        String keyWord = editable.toString();
        switch (fragment.dataType) {
            case 4:
                fragment.searchStudents(keyWord);
                break;
            case 5:
                fragment.loadStudentList();
                break;

            default:
                break;
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {

    }
}
