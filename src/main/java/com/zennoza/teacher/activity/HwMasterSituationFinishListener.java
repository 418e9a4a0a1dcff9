/*
 * Click listener that closes HwMasterSituationActivity through finish, whichever view was clicked.
 */
package com.zennoza.teacher.activity;

import android.view.View;

final class HwMasterSituationFinishListener implements View.OnClickListener {
    final HwMasterSituationActivity activity;

    HwMasterSituationFinishListener(HwMasterSituationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }
}
