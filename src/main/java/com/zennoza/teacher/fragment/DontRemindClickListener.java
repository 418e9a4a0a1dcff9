/*
 * Action for the upload hint's snackbar: it turns off the first-show preference so
 * CorrectingUploadObserver stops showing the hint, then dismisses the snackbar it was created
 * with.
 */
package com.zennoza.teacher.fragment;

import android.support.design.widget.Snackbar;
import android.view.View;

import com.zennoza.teacher.common.BasePreference;

final class DontRemindClickListener implements View.OnClickListener {
    final CorrectingUploadObserver parent;
    final Snackbar snackbar;

    DontRemindClickListener(CorrectingUploadObserver parent, Snackbar snackbar) {
        super();
        this.parent = parent;
        this.snackbar = snackbar;
    }

    @Override
    public final void onClick(View view) {
        BasePreference.getInstance().setIsFirstShowCheck(false);
        this.snackbar.dismiss();
    }

}
