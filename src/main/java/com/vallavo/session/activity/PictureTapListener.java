/*
 * Turns a click on an action-dialog entry into a call to the picture viewer's onMenuItemClick,
 * carrying no data of its own.
 */
package com.vallavo.session.activity;

final class PictureTapListener implements com.vallavo.ui.dialog.ActionDialog.OnActionClickListener {
    final WatchMessagePictureActivity activity;

    PictureTapListener(WatchMessagePictureActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick() {
        this.activity.onMenuItemClick();
    }
}
