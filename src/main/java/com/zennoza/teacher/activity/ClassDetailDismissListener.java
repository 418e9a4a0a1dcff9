/*
 * Dialog click listener that only dismisses the clicked dialog and runs no ClassDetailActivityNew
 * code.
 */
package com.zennoza.teacher.activity;

import android.content.DialogInterface;

final class ClassDetailDismissListener implements DialogInterface.OnClickListener
{
    final ClassDetailActivityNew activity;

    ClassDetailDismissListener(ClassDetailActivityNew activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}
