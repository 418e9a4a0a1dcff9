/*
 * Animator update listener that translates topLayout2 vertically to each animated value. On every
 * frame it logs that value together with the activity's radioGroupHeight.
 */
package com.zennoza.teacher.activity;

import android.animation.ValueAnimator;

import com.zennoza.teacher.log.AppLogger;

final class ClassDetailTranslateUpdateListener implements ValueAnimator.AnimatorUpdateListener
{
    final ClassDetailActivity activity;

    ClassDetailTranslateUpdateListener(ClassDetailActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation)
    {
        AppLogger.debug("--LookTopicFragment-onAnimationUpdate-hideTopLayout--getAnimatedValue="
                + animation.getAnimatedValue() + ",mRadioGroupHeight=" + activity.radioGroupHeight);
        // This needs a float-valued animator, since the value is cast to Float.
        activity.topLayout2.setTranslationY((Float) animation.getAnimatedValue());
    }
}
