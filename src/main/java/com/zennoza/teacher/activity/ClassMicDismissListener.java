/*
 * Dialog button handler that only dismisses the dialog, so choosing it sends no request and leaves
 * the list as it was.
 */
package com.zennoza.teacher.activity;

import android.content.DialogInterface;

final class ClassMicDismissListener implements DialogInterface.OnClickListener {
    final ClassMicListActivity activity;

    ClassMicDismissListener(ClassMicListActivity classMicListActivity) {
        this.activity = classMicListActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
