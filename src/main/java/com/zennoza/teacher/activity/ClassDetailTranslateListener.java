/*
 * Animator update listener that moves viewPagerLayout vertically to each float animated value,
 * making the same update as ClassDetailHeightListener.
 */
package com.zennoza.teacher.activity;

import android.animation.ValueAnimator;

final class ClassDetailTranslateListener implements ValueAnimator.AnimatorUpdateListener
{
    final ClassDetailActivity activity;

    ClassDetailTranslateListener(ClassDetailActivity activity)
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
