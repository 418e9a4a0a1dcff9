/*
 * Finishes a topic-action click: once the button's scale-and-fade ends, it clears the popup's
 * animating flag, restores the button's scale and alpha for the next showing, then dismisses and
 * releases the popup.
 */
package com.zennoza.teacher.view.popup;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class ScaleEndListener extends AnimatorListenerAdapter {
    final SubjectClickListener owner;
    final View view;

    ScaleEndListener(SubjectClickListener owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        owner.popup.animating = false;
        view.setScaleX(1.0f);
        view.setScaleY(1.0f);
        view.setAlpha(1.0f);
        owner.popup.dismiss();
        owner.popup.release();
    }
}
