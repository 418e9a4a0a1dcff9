/*
 * Animator listener that dismisses a TeacherFilterWindow2 once its hide animation ends, so the
 * popup stays on screen while its panel slides out and fades.
 */
package com.zennoza.teacher.utils;

final class PopupDismissAnimator extends com.nineoldandroids.animation.AnimatorListenerAdapter {
    final TeacherFilterWindow2 owner;

    PopupDismissAnimator(final TeacherFilterWindow2 window) {
        owner = window;
    }

    @Override
    public final void onAnimationEnd(final com.nineoldandroids.animation.Animator animation) {
        super.onAnimationEnd(animation);
        owner.dismiss();
    }
}
