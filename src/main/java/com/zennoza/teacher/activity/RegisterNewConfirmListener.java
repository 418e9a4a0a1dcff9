/*
 * Confirm handler for a RegisterNewActivity dialog. It dismisses the dialog, then hides the
 * identity-selection layout and shows the user-info layout, which moves the screen from picking an
 * identity to filling in details.
 */
package com.zennoza.teacher.activity;

import android.content.DialogInterface;
import android.view.View;

final class RegisterNewConfirmListener implements DialogInterface.OnClickListener {
    final RegisterNewActivity activity;
    
    RegisterNewConfirmListener(final RegisterNewActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(final DialogInterface dialogInterface, final int n) {
        dialogInterface.dismiss();
        this.activity.selectIdentityLayout.setVisibility(View.GONE);
        this.activity.improveUserInfoLayout.setVisibility(View.VISIBLE);
    }
}
