/*
 * Applies each Float the nineoldandroids animator produces as the bottom layout's translationY, so
 * the layout slides while the animation runs.
 */
package com.zennoza.teacher.activity;

import com.nineoldandroids.animation.ValueAnimator;

final class TranslationYUpdateListener implements ValueAnimator.AnimatorUpdateListener {
  final CompressActivity activity;

  TranslationYUpdateListener(CompressActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onAnimationUpdate(ValueAnimator animation) {
    float value = (Float) animation.getAnimatedValue();
    activity.bottomLayout.setTranslationY(value);
  }
}
