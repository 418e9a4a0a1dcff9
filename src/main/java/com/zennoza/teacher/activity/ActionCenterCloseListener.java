/*
 * Finishes the held ActionCenterActivity on any click of the view it is attached to, closing that
 * screen.
 */
package com.zennoza.teacher.activity;

import android.view.View;

final class ActionCenterCloseListener implements View.OnClickListener {
    final ActionCenterActivity activity;

    ActionCenterCloseListener(ActionCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
