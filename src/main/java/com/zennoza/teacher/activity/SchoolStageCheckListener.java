/*
 * Maps the checked school-stage radio button to a stage string from resources and stores it in
 * RegisterInfoPickActivity's userInfo.stage. UpdateTeacherInfoRequest later takes that userInfo.
 */
package com.zennoza.teacher.activity;

import android.widget.RadioGroup;

import com.zennoza.teacher.R;

final class SchoolStageCheckListener implements RadioGroup.OnCheckedChangeListener {
    final RegisterInfoPickActivity activity;
    
    SchoolStageCheckListener(final RegisterInfoPickActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onCheckedChanged(final RadioGroup radioGroup, final int n) {
        switch (n) {
            case R.id.rb_select_junior_school: {
                // The stored value is the resource text, so it follows the app's current locale
                // resources.
                this.activity.userInfo.stage = this.activity.getResources().getString(R.string.junior_school);
                break;
            }
            case R.id.rb_select_primary_school: {
                this.activity.userInfo.stage = this.activity.getResources().getString(R.string.primary_school);
                break;
            }
            case R.id.rb_select_senior_school: {
                this.activity.userInfo.stage = this.activity.getResources().getString(R.string.senior_high_school);
                break;
            }
            // Any other id, including -1 when the group's check is cleared, leaves the previous
            // stage unchanged.
            default: {
                break;
            }
        }
    }
}
