/*
 * Reloads TeacherListActivity's teacher list on every edit of the search box by passing the
 * trimmed text to loadTeachers.
 */
package com.zennoza.teacher.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 监听搜索框文本内容变化
 */
final class SearchTextWatcher implements TextWatcher {

    final TeacherListActivity activity;

    SearchTextWatcher(TeacherListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // afterTextChanged fires on each edit, so typing or deleting only outer spaces still
        // reloads with the same trimmed query.
        String text = editable.toString().trim();
        activity.loadTeachers(text);
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
