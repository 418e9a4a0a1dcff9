/*
 * Dialog button listener that only dismisses the dialog; the activity reference it holds is not
 * used here.
 */
package com.zennoza.teacher.activity;

import android.content.DialogInterface;

final class FeeClassDetailCancelListener implements DialogInterface.OnClickListener {
    final FeeClassDetailActivity activity;

    FeeClassDetailCancelListener(FeeClassDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int i) {
        dialog.dismiss();
    }
}
