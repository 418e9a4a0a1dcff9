/*
 * Keeps TeacherFilterWindow2.selectedBoxes in step with the subject check boxes: a click that
 * leaves a box checked adds it once, and one that leaves it unchecked removes it.
 */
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
        // Set only on the subject check boxes, so the cast holds; the list keeps click order,
        // which sets the order of names sent on confirm.
        final CheckBox checkBox = (CheckBox) v;
        if (checkBox.isChecked()) {
            if (!owner.selectedBoxes.contains(checkBox)) {
                owner.selectedBoxes.add(checkBox);
            }
        } else if (owner.selectedBoxes.contains(checkBox)) {
            owner.selectedBoxes.remove(checkBox);
        }
    }
}
