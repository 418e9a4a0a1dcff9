/*
 * Button listener for PublishSuccessDialog. It dismisses the dialog, then sets RESULT_OK on the
 * outer fee class activity and finishes it, so the caller sees success once the screen closes.
 */
package com.zennoza.teacher.activity;

import android.app.Activity;
import android.view.View;

final class PreviewFeeClassSuccessListener implements View.OnClickListener {
    final PreviewFeeClassActivity.PublishSuccessDialog activity;

    PreviewFeeClassSuccessListener(PreviewFeeClassActivity.PublishSuccessDialog publishSuccessDialog) {
        this.activity = publishSuccessDialog;
    }

    @Override
    public final void onClick(View v) {
        this.activity.dismiss();
        this.activity.outerActivity.setResult(Activity.RESULT_OK);
        this.activity.outerActivity.finish();
    }
}
