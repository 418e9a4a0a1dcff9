/*
 * Click listener that closes RegisterStudentActivity by calling finish, which returns to the
 * screen beneath it.
 */
package com.zennoza.teacher.activity;

import android.view.View;

final class RegisterStudentCloseListener implements View.OnClickListener {
    final RegisterStudentActivity activity;
    
    RegisterStudentCloseListener(final RegisterStudentActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(final View view) {
        this.activity.finish();
    }
}
