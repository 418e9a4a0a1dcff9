/*
 * Moves CompressActivity's bottom layout vertically to each Float value the animator produces,
 * frame by frame while the animation runs.
 */
package com.zennoza.teacher.activity;

import com.nineoldandroids.animation.ValueAnimator;

final class ViewTranslationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
  final CompressActivity activity;

  ViewTranslationUpdateListener(CompressActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onAnimationUpdate(ValueAnimator animation) {
    float value = (Float) animation.getAnimatedValue();
    activity.bottomLayout.setTranslationY(value);
  }
}
