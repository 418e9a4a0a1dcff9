/*
 * Finishes the held AddPracticesNextActivity on any click of the view it is attached to, closing
 * that screen.
 */
package com.zennoza.teacher.activity;

import android.view.View;

final class AddPracticesNextCloseListener implements View.OnClickListener {
    final AddPracticesNextActivity activity;

    AddPracticesNextCloseListener(AddPracticesNextActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
