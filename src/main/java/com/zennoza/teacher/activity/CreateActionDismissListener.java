/*
 * Dialog button listener that only dismisses the dialog; the stored activity is not used, and
 * every button acts the same.
 */
package com.zennoza.teacher.activity;

import android.content.DialogInterface;

final class CreateActionDismissListener implements DialogInterface.OnClickListener {

    final CreateActionActivity activity;

    CreateActionDismissListener(CreateActionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
