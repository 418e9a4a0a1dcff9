/*
 * Animator update listener that sets ClassDetailActivity's viewPagerLayout translationY to each
 * float animated value, moving the pager vertically frame by frame.
 */
package com.zennoza.teacher.activity;

import android.animation.ValueAnimator;

final class ClassDetailHeightListener implements ValueAnimator.AnimatorUpdateListener
{
    final ClassDetailActivity activity;

    ClassDetailHeightListener(ClassDetailActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation)
    {
        float value = (Float) animation.getAnimatedValue();
        activity.viewPagerLayout.setTranslationY(value);
    }
}
