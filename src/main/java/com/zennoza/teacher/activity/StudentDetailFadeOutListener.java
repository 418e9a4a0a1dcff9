/*
 * An animation listener for StudentDetailActivity that sets its target view to GONE when a
 * fade-out ends. The start and repeat callbacks do nothing.
 */
package com.zennoza.teacher.activity;

import android.view.View;

final class StudentDetailFadeOutListener implements android.view.animation.Animation.AnimationListener {
    final com.zennoza.teacher.activity.StudentDetailActivity activity;
    /**
     * The view to hide is fixed at construction. The listener should be set on that view's own
     * animation, since nothing here checks which animation ended.
     */
    final android.view.View view;

    StudentDetailFadeOutListener(com.zennoza.teacher.activity.StudentDetailActivity activity, android.view.View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public final void onAnimationEnd(android.view.animation.Animation animation) {
        // Hiding only at the end lets the fade play out, then frees the layout space.
        this.view.setVisibility(View.GONE);
        return;
    }

    @Override
    public final void onAnimationRepeat(android.view.animation.Animation animation) {
        return;
    }

    @Override
    public final void onAnimationStart(android.view.animation.Animation animation) {
        return;
    }
}
