/*
 * Finishes the held AddRemarkActivity on any click of the view it is attached to.
 */
package com.zennoza.teacher.activity;

import android.view.View;

final class AddRemarkCloseListener implements View.OnClickListener {
    final AddRemarkActivity activity;

    AddRemarkCloseListener(AddRemarkActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
