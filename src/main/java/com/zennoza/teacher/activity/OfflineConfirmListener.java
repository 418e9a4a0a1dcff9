/*
 * Dialog confirm listener that sets the shown fee class's status to "OFFLINE" locally and sends an
 * update request built from it. The dialog closes immediately, without waiting for the server's
 * reply.
 */
package com.zennoza.teacher.activity;

import android.content.DialogInterface;

import com.zennoza.teacher.network.request.UpdateFeeClassRequest;

final class OfflineConfirmListener implements DialogInterface.OnClickListener {
    final FeeClassDetailActivity activity;

    OfflineConfirmListener(FeeClassDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int i) {
        this.activity.feeClassInfo.status = "OFFLINE";
        this.activity.sendRequest(new UpdateFeeClassRequest(this.activity.feeClassInfo));
        dialog.dismiss();
    }
}
