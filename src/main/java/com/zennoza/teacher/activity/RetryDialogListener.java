/*
 * Dialog button listener that dismisses the dialog and then resubmits the activity's corrections
 * through submitCorrections.
 */
package com.zennoza.teacher.activity;

import android.content.DialogInterface;

final class RetryDialogListener implements DialogInterface.OnClickListener {
    final ClassPracticesTopicRateDetailOtherActivity activity;

    RetryDialogListener(ClassPracticesTopicRateDetailOtherActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.submitCorrections();
    }
}
