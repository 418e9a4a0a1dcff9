/*
 * Dialog confirm listener that turns registration off for the shown fee class. It clears
 * regEnable, builds an update request marked as a regEnable change, logs the fee class, sends the
 * request and closes the dialog.
 */
package com.zennoza.teacher.activity;

import android.content.DialogInterface;

import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.network.request.UpdateFeeClassRequest;

final class RegEnableConfirmListener implements DialogInterface.OnClickListener {
    final FeeClassDetailActivity activity;

    RegEnableConfirmListener(FeeClassDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int i) {
        // Cleared before the request is built, because the request is constructed from this same
        // object.
        this.activity.feeClassInfo.regEnable = false;
        UpdateFeeClassRequest request = new UpdateFeeClassRequest(this.activity.feeClassInfo);
        request.markRegEnableChanged();
        AppLogger.debug("FeeClassDetailActivity--showRegEnableDialog---feeClassInfo=" + this.activity.feeClassInfo);
        this.activity.sendRequest(request);
        dialog.dismiss();
    }
}
