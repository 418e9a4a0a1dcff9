/*
 * On every animation frame, reads the animator's Integer value and sets the ClipDrawable level to
 * one hundred times it, so an animated value of 45 becomes level 4500.
 */
package com.zennoza.teacher.adapter;

import android.animation.ValueAnimator;
import android.graphics.drawable.ClipDrawable;

final class LevelAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener
{
    final PracticesRateCountAdapter adapter;
    final ClipDrawable drawable;

    LevelAnimatorUpdateListener(PracticesRateCountAdapter adapter, ClipDrawable drawable)
    {
        this.adapter = adapter;
        this.drawable = drawable;
    }

    public final void onAnimationUpdate(ValueAnimator animator)
    {
        Integer value = (Integer) animator.getAnimatedValue();
        drawable.setLevel(value * 100);
    }
}
