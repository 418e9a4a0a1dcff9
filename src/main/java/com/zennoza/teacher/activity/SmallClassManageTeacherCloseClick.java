/*
 * Finishes the manage-teacher list activity when the view this listener is attached to is clicked,
 * closing that screen.
 */
package com.zennoza.teacher.activity;

import android.view.View;

final class SmallClassManageTeacherCloseClick implements View.OnClickListener {
    final SmallClassManageTeacherListActivity activity;

    SmallClassManageTeacherCloseClick(SmallClassManageTeacherListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }
}
