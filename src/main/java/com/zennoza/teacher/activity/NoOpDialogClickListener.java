/*
 * Ignores the button click; for AlertDialog buttons the platform still dismisses the dialog.
 */
package com.zennoza.teacher.activity;

import android.content.DialogInterface;

final class NoOpDialogClickListener implements DialogInterface.OnClickListener {

    private final VideoDescActivity activity;

    NoOpDialogClickListener(final VideoDescActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {

    }
}
