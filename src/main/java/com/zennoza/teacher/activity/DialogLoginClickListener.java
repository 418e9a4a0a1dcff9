/*
 * On a dialog button press, dismisses the dialog, starts LoginActivity and finishes this
 * DialogActivity. It then calls ClientApplication's finishAllActivities on the shared application
 * instance.
 */
package com.zennoza.teacher.activity;

import android.content.DialogInterface;
import android.content.Intent;

final class DialogLoginClickListener implements DialogInterface.OnClickListener {
    final DialogActivity activity;

    DialogLoginClickListener(DialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Intent intent = new Intent(this.activity, LoginActivity.class);
        this.activity.startActivity(intent);
        this.activity.finish();
        ClientApplication.getInstance().finishAllActivities();
    }
}
