/*
 * Filters PublicClassStuListFragment's visible students as the search text changes.
 * filteredStudents holds the full list and students is the list the adapter shows. An empty
 * keyword restores students from filteredStudents; any other keyword rebuilds students from the
 * entries whose real name, user name or phone number contains it, with users as scratch space.
 * Each run that gets past the check then rewrites the count text from adapter.getCount().
 */
package com.zennoza.teacher.fragment;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.StudentInfo;
import com.zennoza.teacher.log.AppLogger;

import java.util.ArrayList;

final class StudentSearchWatcher implements TextWatcher {
    final PublicClassStuListFragment fragment;

    StudentSearchWatcher(final PublicClassStuListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {

    }

    @Override
    public final void onTextChanged(final CharSequence s, final int start, final int before, final int count) {

    }

    @Override
    public final void afterTextChanged(final Editable s) {
        // Trimmed, so input made only of spaces counts as empty and restores the full list.
        String keyWord = s.toString().trim();
        // The whole filter is skipped while filteredStudents is empty.
        if (fragment.filteredStudents.size() != 0) {
            AppLogger.debug("--PublicClassStuListFragment---afterTextChanged----mStuListBak.size=" + fragment.filteredStudents.size());
            if (TextUtils.isEmpty(keyWord)) {
                fragment.students.clear();
                fragment.students.addAll(fragment.filteredStudents);
                AppLogger.debug("--PublicClassStuListFragment---afterTextChanged----mStuList.size=" + fragment.students.size());
                fragment.adapter.notifyDataSetChanged();
            } else {
                // Created on the first search and cleared on later ones, so matches from the
                // previous keyword never carry over.
                if (fragment.users == null) {
                    fragment.users = new ArrayList<StudentInfo>();
                } else {
                    fragment.users.clear();
                }
                AppLogger.debug("--PublicClassStuListFragment---afterTextChanged--search--mStuListBak.size=" + fragment.filteredStudents.size());
                StudentInfo studentInfo;
                // Case-sensitive substring match: the keyword "138" matches the phone number
                // "13800001111" but not "1-38".
                for (int i = 0; i < fragment.filteredStudents.size(); i++) {
                    studentInfo = fragment.filteredStudents.get(i);
                    // 按照姓名、用户名和电话号码过滤
                    if (studentInfo.realName.contains(keyWord) || studentInfo.pupilUserName.contains(keyWord) || studentInfo.pupilPhoneNumber.contains(keyWord)) {
                        fragment.users.add(studentInfo);
                    }
                }
                // students is replaced only after the matches are collected from filteredStudents;
                // addAll copies the elements, so clearing users on the next search leaves students
                // intact.
                fragment.students.clear();
                fragment.students.addAll(fragment.users);
                fragment.adapter.notifyDataSetChanged();
            }
            // Read after the adapter is notified, so the count matches the rows now shown.
            fragment.countText.setText(fragment.getString(R.string.text_public_class_stu_number, fragment.adapter.getCount()));
        }
    }
}
