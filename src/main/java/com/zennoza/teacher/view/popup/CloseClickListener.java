/*
 * Handles the close control. When the popup is showing, every child of the subject container
 * slides down one screen height over 600 ms, started in reverse order. The first child's animation
 * end triggers dismissal through DismissAnimationListener.
 */
package com.zennoza.teacher.view.popup;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

import com.zennoza.teacher.utils.BackEaseEvaluator;

final class CloseClickListener implements View.OnClickListener {
    final SubjectPopupWindow popup;

    CloseClickListener(SubjectPopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public final void onClick(View view) {
        if (popup.isShowing()) {
            ViewGroup itemGroup = popup.subjectContainer;
            int childCount = itemGroup.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View itemView = itemGroup.getChildAt(i);
                ValueAnimator translationY = ObjectAnimator.ofFloat(itemView, "translationY", 0, popup.screenHeight);
                translationY.setDuration(600);
                BackEaseEvaluator evaluator = new BackEaseEvaluator();
                evaluator.resetRange();
                translationY.setEvaluator(evaluator);
                // Delays run in reverse: with 6 children the last starts at once and the first at
                // (6-0-1)*40 = 200 ms, so the first ends last.
                translationY.setStartDelay((childCount - i - 1) * 40);
                translationY.start();
                if (i == 0) {
                    // Dismissal is keyed to the first child, which has the longest start delay.
                    translationY.addListener(new DismissAnimationListener(popup));
                }
            }
        }
    }
}
