/*
 * Click listener that closes ClassPracticesTopicRateDetailChoiceActivity by calling finish,
 * whichever view was clicked.
 */
package com.zennoza.teacher.activity;

import android.view.View;

final class ChoiceDetailCloseListener implements View.OnClickListener {
    final ClassPracticesTopicRateDetailChoiceActivity activity;

    ChoiceDetailCloseListener(ClassPracticesTopicRateDetailChoiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
