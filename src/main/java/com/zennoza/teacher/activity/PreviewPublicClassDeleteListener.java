/*
 * Confirm listener for deleting a public class: it shows the loading indicator and sends a
 * DelPublicClassRequest for the class id. The dialog is not dismissed here, and loading is hidden
 * when a delete result message arrives.
 */
package com.zennoza.teacher.activity;

import android.content.DialogInterface;

import com.zennoza.teacher.network.request.DelPublicClassRequest;

final class PreviewPublicClassDeleteListener implements DialogInterface.OnClickListener {
    final PreviewPublicClassActivity activity;

    PreviewPublicClassDeleteListener(PreviewPublicClassActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.activity.showLoading(true);
        this.activity.sendRequest(new DelPublicClassRequest(this.activity, this.activity.publicClassInfo.id));
    }
}
