/*
 * Closes the finished-exercise screen by finishing its activity when the view this listener is set
 * on is clicked.
 */
package com.zennoza.teacher.activity;

import android.view.View;

final class SmallClassExerciseFinishClick implements View.OnClickListener {
    final SmallClassExerciseFinishedActivity activity;

    SmallClassExerciseFinishClick(SmallClassExerciseFinishedActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }
}
