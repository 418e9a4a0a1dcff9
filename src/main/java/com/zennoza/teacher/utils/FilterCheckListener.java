package com.zennoza.teacher.utils;

import android.view.View;
import android.widget.CheckBox;

final class FilterCheckListener implements View.OnClickListener {
    final TeacherFilterWindow2 owner;

    FilterCheckListener(final TeacherFilterWindow2 teacherFilterWindow2) {
        owner = teacherFilterWindow2;
    }

    @Override
    public final void onClick(final View v) {
        final CheckBox checkBox2 = (CheckBox) v;
        if (checkBox2.isChecked()) {
            if (!owner.selectedBoxes.contains(checkBox2)) {
                owner.selectedBoxes.add(checkBox2);
            }
        } else if (owner.selectedBoxes.contains(checkBox2)) {
            owner.selectedBoxes.remove(checkBox2);
        }
    }
}
