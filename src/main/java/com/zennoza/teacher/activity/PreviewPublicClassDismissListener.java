/*
 * Dialog button listener that only dismisses its dialog, leaving the public class activity and its
 * data unchanged.
 */
package com.zennoza.teacher.activity;

import android.content.DialogInterface;

final class PreviewPublicClassDismissListener implements DialogInterface.OnClickListener {
    final PreviewPublicClassActivity activity;

    PreviewPublicClassDismissListener(PreviewPublicClassActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
