/*
 * Dialog button listener created with a SchoolClassListActivity. Pressing the button closes its
 * dialog, whichever button index is reported.
 */
package com.zennoza.teacher.activity;

import android.content.DialogInterface;

/**
 * Button action that does nothing but close the dialog.
 */
final class DismissDialogListener7 implements DialogInterface.OnClickListener {

    final SchoolClassListActivity activity;

    DismissDialogListener7(SchoolClassListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
