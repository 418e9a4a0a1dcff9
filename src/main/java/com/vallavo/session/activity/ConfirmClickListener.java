/*
 * Dialog button handler that ends the capture screen with RESULT_OK and hands the recorded
 * duration back to the caller.
 */
package com.vallavo.session.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

//确认提交视频
final class ConfirmClickListener implements DialogInterface.OnClickListener {
    final CaptureVideoActivity activity;

    ConfirmClickListener(CaptureVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent();
        // The duration is in milliseconds. RecordTimerTask sets it as the current time minus
        // startTime.
        intent.putExtra("duration", activity.duration);

        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
