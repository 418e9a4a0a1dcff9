/*
 * When the first item's slide-out ends, waits 100 ms on the popup's handler and then dismisses and
 * releases the popup through DismissRunnable.
 */
package com.zennoza.teacher.view.popup;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class DismissAnimationListener extends AnimatorListenerAdapter {
    final SubjectPopupWindow popup;

    DismissAnimationListener(SubjectPopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        popup.handler.postDelayed(new DismissRunnable(this), 100);
    }
}
