/*
 * Counts finished entrance animations in the popup's animatedCount and clears its animating flag
 * once the count equals the item total minus one, which lets subject and action clicks through
 * again.
 */
package com.zennoza.teacher.view.popup;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class ItemAnimationListener extends AnimatorListenerAdapter {
    final ItemAnimationRunnable runnable;

    ItemAnimationListener(ItemAnimationRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        runnable.owner.animatedCount++;
        if (runnable.owner.animatedCount == runnable.count - 1) {
            runnable.owner.animating = false;
        }
    }
}
