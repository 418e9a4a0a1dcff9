/*
 * Dialog click listener that dismisses the dialog and then reloads the class detail through
 * loadClassDetail.
 */
package com.zennoza.teacher.activity;

import android.content.DialogInterface;

final class ClassDetailExitDialogListener implements DialogInterface.OnClickListener
{
    final ClassDetailActivityNew activity;

    ClassDetailExitDialogListener(ClassDetailActivityNew activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        // This runs after the dismissal, so the reload starts with the dialog already closed.
        activity.loadClassDetail();
    }
}
