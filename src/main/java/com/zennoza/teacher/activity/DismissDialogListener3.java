/*
 * Dialog button listener for ClassPracticesTopicRateDetailOtherActivity that only dismisses its
 * dialog, whichever button was pressed.
 */
package com.zennoza.teacher.activity;

import android.content.DialogInterface;

final class DismissDialogListener3 implements DialogInterface.OnClickListener {
    final ClassPracticesTopicRateDetailOtherActivity activity;

    DismissDialogListener3(ClassPracticesTopicRateDetailOtherActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
