/*
 * Click handler that sends any click on its view to the homework list screen's showWarningDialog,
 * whichever view was clicked.
 */
package com.zennoza.teacher.activity;

import android.view.View;

final class AddHomeworkListClickListener implements View.OnClickListener {
    final AddHomeworkListActivity activity;

    AddHomeworkListClickListener(AddHomeworkListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.showWarningDialog();
    }
}
