/*
 * Dialog button handler for the topic detail screen that closes the dialog without doing anything
 * else.
 */
package com.zennoza.teacher.activity;

import android.content.DialogInterface;

final class DismissDialogListener2 implements DialogInterface.OnClickListener {
    final TopicDetailActivity activity;

    DismissDialogListener2(TopicDetailActivity activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dlg, int which) {
        dlg.dismiss();
    }
}
