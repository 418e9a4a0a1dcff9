/*
 * Dialog button handler that only dismisses the dialog. It leaves RegisterNewActivity's layouts as
 * they were, unlike the confirm listener, which switches them.
 */
package com.zennoza.teacher.activity;

import android.content.DialogInterface;

final class RegisterNewDismissListener implements DialogInterface.OnClickListener {
    final RegisterNewActivity activity;
    
    RegisterNewDismissListener(final RegisterNewActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(final DialogInterface dialogInterface, final int n) {
        dialogInterface.dismiss();
    }
}
