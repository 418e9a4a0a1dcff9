/*
 * Action handler for the rotation tip Snackbar. It dismisses the bar and turns off the preference
 * that RotateImageClickListener checks, so later rotations show no tip.
 */
package com.zennoza.teacher.activity;

import android.support.design.widget.Snackbar;
import android.view.View;

import com.zennoza.teacher.common.BasePreference;

final class RotationTipDismissListener implements View.OnClickListener {
    final RotateImageClickListener rotateListener;
    final Snackbar snackbar;

    RotationTipDismissListener(RotateImageClickListener rotateListener, Snackbar snackbar) {
        this.rotateListener = rotateListener;
        this.snackbar = snackbar;
    }

    public final void onClick(View v) {
        snackbar.dismiss();
        BasePreference.getInstance().setIsShowRotationTopicTip(false);
    }
}
