/*
 * Closes the hosting InputScoreActivity by calling finish when the attached view is clicked, with
 * no confirmation step.
 */
package com.zennoza.teacher.activity;

import android.view.View;

final class InputScoreCloseListener implements View.OnClickListener {
    final InputScoreActivity activity;

    InputScoreCloseListener(InputScoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
