/*
 * Animator update listener that moves ClassDetailActivity's topLayout2 vertically to each animated
 * value and logs that value on every frame.
 */
package com.zennoza.teacher.activity;

import android.animation.ValueAnimator;

import com.zennoza.teacher.log.AppLogger;

final class ClassDetailAnimationListener implements ValueAnimator.AnimatorUpdateListener
{
    final ClassDetailActivity activity;

    ClassDetailAnimationListener(ClassDetailActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation)
    {
        AppLogger.debug("--LookTopicFragment-onAnimationUpdate-333-getAnimatedValue="
                + animation.getAnimatedValue());
        // The cast needs a float-valued animator; an int-valued one would throw ClassCastException
        // here.
        activity.topLayout2.setTranslationY((Float) animation.getAnimatedValue());
    }
}
