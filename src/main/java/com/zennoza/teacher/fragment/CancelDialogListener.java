/*
 * Click listener that closes its dialog on any button and changes no class or list state.
 */
package com.zennoza.teacher.fragment;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {
    final MyClassFragment.ClassListAdapter2 owner;

    CancelDialogListener(MyClassFragment.ClassListAdapter2 owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The which argument is not checked, so every button behaves the same.
        dialog.dismiss();
    }
}
