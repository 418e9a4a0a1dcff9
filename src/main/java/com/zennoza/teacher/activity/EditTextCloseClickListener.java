/*
 * Calls finish on EditTextActivity when the attached view is clicked, whatever view is passed.
 */
package com.zennoza.teacher.activity;

import android.view.View;

final class EditTextCloseClickListener implements View.OnClickListener {
    final EditTextActivity activity;

    EditTextCloseClickListener(EditTextActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.finish();
    }
}
