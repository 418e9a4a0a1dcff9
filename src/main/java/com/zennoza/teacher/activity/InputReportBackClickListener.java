/*
 * Back click handler for the report input screen. When hasInputContent is true it asks through the
 * give-up dialog; otherwise it finishes right away.
 */
package com.zennoza.teacher.activity;

import android.view.View;

final class InputReportBackClickListener implements View.OnClickListener {
    final InputReportActivity activity;

    InputReportBackClickListener(InputReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (this.activity.hasInputContent()) {
            this.activity.showGiveUpDialog();
        } else {
            this.activity.finish();
        }
    }
}
