/*
 * Switch listener that records the requested value in requestInProgress before calling
 * updatePermission. This order lets PermissionObserver read the new value when the request
 * completes.
 */
package com.zennoza.teacher.activity;

import com.vallavo.ui.widget.SwitchButton;

final class PermissionSwitchListener implements SwitchButton.OnCheckedChangeListener {
    final HeaderMasterPermissionActivity activity;

    PermissionSwitchListener(HeaderMasterPermissionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(boolean isChecked) {
        this.activity.requestInProgress = isChecked;
        HeaderMasterPermissionActivity.updatePermission(this.activity, isChecked);
    }
}
