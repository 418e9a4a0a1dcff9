/*
 * Click listener that closes ClassPracticesTopicRateDetailOtherActivity by calling finish,
 * whichever view was clicked.
 */
package com.zennoza.teacher.activity;

import android.view.View;

final class OtherDetailCloseListener implements View.OnClickListener {
    final ClassPracticesTopicRateDetailOtherActivity activity;

    OtherDetailCloseListener(ClassPracticesTopicRateDetailOtherActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
