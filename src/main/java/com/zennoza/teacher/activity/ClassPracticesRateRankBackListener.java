package com.zennoza.teacher.activity;

import android.view.View;

/**
 * Back button handler. It only finishes ClassPracticesRateRankActivity.
 */
final class ClassPracticesRateRankBackListener implements View.OnClickListener {
    final ClassPracticesRateRankActivity activity;

    ClassPracticesRateRankBackListener(ClassPracticesRateRankActivity classPracticesRateRankActivity) {
        this.activity = classPracticesRateRankActivity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.finish();
    }
}
