/*
 * Dialog button handler that only dismisses the dialog it was clicked in; it never reads the held
 * activity reference or the button index.
 */
package com.zennoza.teacher.activity;

import android.content.DialogInterface;

/*package*/ final class DialogDismissListener2 implements DialogInterface.OnClickListener {
    final HomeworkTopicsStatusListActivity activity;

    DialogDismissListener2(HomeworkTopicsStatusListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
