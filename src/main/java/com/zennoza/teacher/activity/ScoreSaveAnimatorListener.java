/*
 * Hides ScoreListActivity's save view once its animation stops, whether it ran to the end or was
 * cancelled.
 */
package com.zennoza.teacher.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class ScoreSaveAnimatorListener extends AnimatorListenerAdapter {

    final ScoreListActivity activity;

    ScoreSaveAnimatorListener(ScoreListActivity scoreListActivity) {
        activity = scoreListActivity;
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
        // An Android animator that is cancelled also reports onAnimationEnd, so the view may be
        // hidden twice; setting GONE again has no further effect.
        super.onAnimationCancel(animator);
        activity.save.setVisibility(View.GONE);
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        activity.save.setVisibility(View.GONE);
    }
}
