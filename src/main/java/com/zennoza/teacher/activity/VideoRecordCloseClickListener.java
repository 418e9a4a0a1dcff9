/*
 * Finishes VideoRecardListActivity when the view this listener is set on is clicked.
 */
package com.zennoza.teacher.activity;

import android.view.View;

final class VideoRecordCloseClickListener implements View.OnClickListener {

    private final VideoRecardListActivity activity;

    VideoRecordCloseClickListener(final VideoRecardListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
