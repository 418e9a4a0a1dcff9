/*
 * Dialog button listener that just dismisses its dialog; it reads nothing from the fee class
 * activity it holds.
 */
package com.zennoza.teacher.activity;

import android.content.DialogInterface;

final class PreviewFeeClassDismissListener implements DialogInterface.OnClickListener {
    final PreviewFeeClassActivity activity;

    PreviewFeeClassDismissListener(PreviewFeeClassActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
