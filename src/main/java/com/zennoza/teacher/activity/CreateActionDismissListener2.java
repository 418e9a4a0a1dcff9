/*
 * Closes the dialog whose button was clicked and does nothing more, so CreateActionActivity stays
 * open and its state is unchanged.
 */
package com.zennoza.teacher.activity;

import android.content.DialogInterface;

final class CreateActionDismissListener2
    implements android.content.DialogInterface.OnClickListener
{
    final CreateActionActivity activity;

    CreateActionDismissListener2(CreateActionActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        dialoginterface.dismiss();
    }
}
