/*
 * Dialog button handler that opens the stored url through the intent built by
 * CommonUtils.buildBrowserIntent. Unlike the other capture dialog handlers, it does not dismiss
 * the dialog before starting the activity.
 */
package com.zennoza.teacher.activity;

import com.zennoza.teacher.zxing.camera.CaptureActivity;

import android.content.DialogInterface;

import com.zennoza.teacher.utils.CommonUtils;

public final class MipcaCaptureOpenLinkListener implements DialogInterface.OnClickListener {
    final String url;
    final CaptureActivity activity;

    public MipcaCaptureOpenLinkListener(CaptureActivity activity, String str) {
        this.activity = activity;
        this.url = str;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.activity.startActivity(CommonUtils.buildBrowserIntent(this.activity, this.url));
    }
}
