/*
 * Confirm listener for quitting a consultation. It builds a QuitConsultRequest from the class id
 * and its current consultUserId, sends it through the activity, and dismisses the dialog without
 * waiting for the reply.
 */
package com.zennoza.teacher.activity;

import android.content.DialogInterface;

import com.zennoza.teacher.network.request.QuitConsultRequest;

final class PreviewFeeClassQuitListener implements DialogInterface.OnClickListener {
    final PreviewFeeClassActivity activity;

    PreviewFeeClassQuitListener(PreviewFeeClassActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        QuitConsultRequest quitConsultRequest = new QuitConsultRequest(this.activity.feeClassInfo.id, this.activity.feeClassInfo.consultUserId);
        this.activity.sendRequest(quitConsultRequest);
        dialog.dismiss();
    }
}
