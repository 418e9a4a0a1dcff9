/*
 * Hides TopicLibraryActivity's bottom layout once its animation ends; the start and repeat
 * callbacks do nothing.
 */
package com.zennoza.teacher.activity;

import android.view.View;
import android.view.animation.Animation;

final class BottomLayoutAnimationListener implements Animation.AnimationListener {

    private final TopicLibraryActivity activity;

    BottomLayoutAnimationListener(final TopicLibraryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationStart(Animation animation) {

    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // The visibility changes only at the end, so the layout stays on screen while the
        // animation plays.
        activity.bottomLayout.setVisibility(View.GONE);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {

    }
}
