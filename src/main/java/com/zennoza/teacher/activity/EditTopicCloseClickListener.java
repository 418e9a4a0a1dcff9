/*
 * Finishes EditTopicActivity on any click. It sets no result before closing.
 */
package com.zennoza.teacher.activity;

import android.view.View;

final class EditTopicCloseClickListener implements View.OnClickListener {
    final EditTopicActivity activity;

    EditTopicCloseClickListener(EditTopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.finish();
    }
}
