/*
 * Closes EditActionTextActivity by calling finish on any click. No result is set here.
 */
package com.zennoza.teacher.activity;

import android.view.View;

final class EditActionTextCloseClickListener implements View.OnClickListener {
    final EditActionTextActivity activity;

    EditActionTextCloseClickListener(EditActionTextActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.finish();
    }
}
