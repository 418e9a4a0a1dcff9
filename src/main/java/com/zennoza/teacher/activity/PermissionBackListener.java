/*
 * Click listener that closes the permission screen by finishing its activity.
 */
package com.zennoza.teacher.activity;

import android.view.View;

final class PermissionBackListener implements View.OnClickListener {
    final HeaderMasterPermissionActivity activity;

    PermissionBackListener(HeaderMasterPermissionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.finish();
    }
}
