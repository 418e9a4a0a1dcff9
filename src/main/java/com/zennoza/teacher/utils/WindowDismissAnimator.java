/*
 * Animator listener that dismisses a TeacherFilterWindow when its animation ends, so the window
 * stays up while its hide animation plays.
 */
package com.zennoza.teacher.utils;

final class WindowDismissAnimator extends com.nineoldandroids.animation.AnimatorListenerAdapter {
    final TeacherFilterWindow owner;

    WindowDismissAnimator(final TeacherFilterWindow filterWindow) {
        owner = filterWindow;
    }

    @Override
    public final void onAnimationEnd(final com.nineoldandroids.animation.Animator animation) {
        owner.dismiss();
    }
}
