/*
 * On click, closes AddPracticesListActivity at once when its topicInfos list is empty, and
 * otherwise asks it to show its warning dialog instead.
 */
package com.zennoza.teacher.activity;

import android.view.View;

final class AddPracticesListClickListener implements View.OnClickListener {
    final AddPracticesListActivity activity;

    AddPracticesListClickListener(AddPracticesListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Only an empty topicInfos list lets the page close without going through the warning
        // dialog.
        if (activity.topicInfos.isEmpty()) {
            activity.finish();
        } else {
            activity.showWarningDialog();
        }
    }
}
