/*
 * Click listener that closes the TeacherFilterWindow it was built with through that window's
 * animated dismiss.
 */
package com.zennoza.teacher.utils;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {
    final TeacherFilterWindow owner;

    DismissClickListener(final TeacherFilterWindow filterWindow) {
        owner = filterWindow;
    }

    @Override
    public final void onClick(final View v) {
        owner.dismissWithAnimation();
    }
}
