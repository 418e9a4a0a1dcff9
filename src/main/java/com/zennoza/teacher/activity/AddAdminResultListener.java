/*
 * Click handler that copies the activity's current adminInfo into a new Intent extra, sets that
 * Intent as the RESULT_OK result and then finishes. The caller therefore gets whatever adminInfo
 * held at the moment of the click.
 */
package com.zennoza.teacher.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * Returns adminInfo to the caller under RESULT_OK.
 */
final class AddAdminResultListener implements View.OnClickListener {
    final AddAdminActivity activity;

    AddAdminResultListener(AddAdminActivity addAdminActivity) {
        this.activity = addAdminActivity;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent();
        intent.putExtra("adminInfo", this.activity.adminInfo);
        // setResult runs before finish so the result is already attached when the activity closes.
        this.activity.setResult(Activity.RESULT_OK, intent);
        this.activity.finish();
    }
}
