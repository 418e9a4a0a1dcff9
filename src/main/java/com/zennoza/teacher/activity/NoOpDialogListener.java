/*
 * Dialog button handler tied to TopicDetailForAnswerActivity whose onClick performs no action of
 * its own.
 */
package com.zennoza.teacher.activity;

import android.content.DialogInterface;

final class NoOpDialogListener implements DialogInterface.OnClickListener {
    final TopicDetailForAnswerActivity activity;

    NoOpDialogListener(TopicDetailForAnswerActivity activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dlg, int which) {
    }
}
