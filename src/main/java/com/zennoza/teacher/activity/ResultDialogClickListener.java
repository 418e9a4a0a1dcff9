/*
 * Button handler of the publish-success dialog in PreviewPublicClassActivity. It closes the
 * dialog, sets RESULT_OK so the caller gets a success result, and finishes the activity.
 */
package com.zennoza.teacher.activity;

import android.app.Activity;
import android.view.View;

final class ResultDialogClickListener implements View.OnClickListener {
    final PreviewPublicClassActivity.PublishSuccessDialog dialog;

    ResultDialogClickListener(PreviewPublicClassActivity.PublishSuccessDialog publishSuccessDialog) {
        this.dialog = publishSuccessDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.dialog.dismiss();
        // setResult must come before finish for the caller to receive RESULT_OK.
        this.dialog.activity.setResult(Activity.RESULT_OK);
        this.dialog.activity.finish();
    }
}
