/*
 * Closes a dialog opened from MainActivity when any of its buttons is pressed. The which argument
 * is not checked.
 */
package com.zennoza.teacher.activity;

import android.content.DialogInterface;

final class DismissDialogClickListener implements DialogInterface.OnClickListener {

        final MainActivity activity;

        DismissDialogClickListener(MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }
