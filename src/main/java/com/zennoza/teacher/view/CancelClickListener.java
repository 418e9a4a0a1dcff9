/*
 * Dismisses the share dialog given at construction whenever the view it is attached to is clicked.
 */
package com.zennoza.teacher.view;

import android.view.View;

  final class CancelClickListener implements View.OnClickListener {
    final ShareDialog dialog;

    CancelClickListener(ShareDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
