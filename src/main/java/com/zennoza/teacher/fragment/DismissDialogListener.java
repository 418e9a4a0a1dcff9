/*
 * Closes the dialog whose button was tapped, for any button. The fragment reference is kept, but
 * onClick does nothing with it.
 */
package com.zennoza.teacher.fragment;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {

    final MicroCourseFragment fragment;

    DismissDialogListener(MicroCourseFragment microCourseFragment) {
        fragment = microCourseFragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
