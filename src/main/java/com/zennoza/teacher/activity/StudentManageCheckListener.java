/*
 * Reacts to the course radio group. Each of its two known buttons switches the activity to its
 * fragment and sets the group background's drawable level to match, so a level-aware background
 * can reflect which tab is checked. Any other id is ignored.
 */
package com.zennoza.teacher.activity;

import android.graphics.drawable.Drawable;
import android.widget.RadioGroup;

import com.zennoza.teacher.R;

final class StudentManageCheckListener implements RadioGroup.OnCheckedChangeListener {
    final StudentManageActivity activity;

    StudentManageCheckListener(StudentManageActivity studentManageActivity) {
        this.activity = studentManageActivity;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int i) {
        switch (i) {
            case R.id.all_micro_course:
                this.activity.switchFragment(R.id.all_micro_course);
                // Level 1 marks the all-courses tab; the null check covers a radio group that has
                // no background.
                Drawable background = this.activity.courseRadioGroup.getBackground();
                if (background != null) {
                    background.setLevel(1);
                    return;
                }
                return;
            case R.id.my_mciro_course:
                this.activity.switchFragment(R.id.my_mciro_course);
                // Level 0 marks the my-courses tab, the counterpart of level 1 above.
                Drawable background2 = this.activity.courseRadioGroup.getBackground();
                if (background2 != null) {
                    background2.setLevel(0);
                    return;
                }
                return;
            default:
                return;
        }
    }
}
