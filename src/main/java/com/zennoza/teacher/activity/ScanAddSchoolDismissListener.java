/*
 * Dialog button handler for ScanAddSchoolConfirmActivity that only dismisses the dialog. Unlike
 * ScanAddSchoolSubmitListener, it sends no request.
 */
package com.zennoza.teacher.activity;

import android.content.DialogInterface;

final class ScanAddSchoolDismissListener implements DialogInterface.OnClickListener {
    final ScanAddSchoolConfirmActivity activity;
    
    ScanAddSchoolDismissListener(final ScanAddSchoolConfirmActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(final DialogInterface dialogInterface, final int n) {
        dialogInterface.dismiss();
    }
}
