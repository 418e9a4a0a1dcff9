/*
 * Dismisses the dialog when one of its buttons is tapped and changes no state on the pay input
 * activity.
 */
package com.zennoza.teacher.activity;

import android.content.DialogInterface;

final class SmallClassPayDialogDismissClick implements DialogInterface.OnClickListener {
    final SmallClassPayInputActivity activity;

    SmallClassPayDialogDismissClick(SmallClassPayInputActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
