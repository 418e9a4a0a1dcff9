/*
 * Click listener that dismisses its dialog and does nothing more, whatever button was pressed.
 */
package com.zennoza.teacher.fragment;

import android.content.DialogInterface;

final class DismissDialogListener2 implements DialogInterface.OnClickListener {
    final MyClassFragment.ClassListAdapter2 owner;

    DismissDialogListener2(MyClassFragment.ClassListAdapter2 owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
