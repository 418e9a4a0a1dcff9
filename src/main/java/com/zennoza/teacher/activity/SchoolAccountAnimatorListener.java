/*
 * Animator listener for the end of a SchoolAccountActivity animation. Only onAnimationEnd is
 * overridden, so start, repeat and cancel keep the adapter's empty defaults.
 */
package com.zennoza.teacher.activity;

final class SchoolAccountAnimatorListener extends com.nineoldandroids.animation.AnimatorListenerAdapter {
    final SchoolAccountActivity activity;
    
    SchoolAccountAnimatorListener(final SchoolAccountActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onAnimationEnd(final com.nineoldandroids.animation.Animator animator) {
        // The superclass onAnimationEnd() runs before the activity's end hook (clearLoadingMoney).
        super.onAnimationEnd(animator);
        SchoolAccountActivity.clearLoadingMoney(this.activity);
    }
}
