/*
 * Dialog button listener that only dismisses the dialog. The activity reference is kept, but
 * nothing on it is touched, so the class list screen stays as it was.
 */
package com.zennoza.teacher.activity;

import android.content.DialogInterface;

final class IMClassListDismissListener implements DialogInterface.OnClickListener {
    final IMClassListActivity activity;

    IMClassListDismissListener(IMClassListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
