/*
 * Dialog button listener that opens the fee-class editor with the detail screen's current fee
 * class, then dismisses the dialog.
 */
package com.zennoza.teacher.activity;

import android.content.DialogInterface;

final class FeeClassEditClickListener implements DialogInterface.OnClickListener {
    final FeeClassDetailActivity activity;

    FeeClassEditClickListener(FeeClassDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int i) {
        CreateFeeClassActivity.start(this.activity, this.activity.feeClassInfo);
        dialog.dismiss();
    }
}
