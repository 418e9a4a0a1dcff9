/*
 * Entrance animation for one popup item, posted by show with a staggered delay: the item becomes
 * visible and slides up from 600 px below its place over 600 ms with a BackEaseEvaluator.
 */
package com.zennoza.teacher.view.popup;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;

import com.zennoza.teacher.utils.BackEaseEvaluator;

final class ItemAnimationRunnable implements Runnable {
    final SubjectPopupWindow owner;
    final View view;
    final int count;

    ItemAnimationRunnable(SubjectPopupWindow owner, View view, int count) {
        this.owner = owner;
        this.view = view;
        this.count = count;
    }

    @Override
    public final void run() {
        view.setVisibility(View.VISIBLE);
        ValueAnimator animator = ObjectAnimator.ofFloat(view, "translationY", 600, 0);
        animator.setDuration(600);
        BackEaseEvaluator evaluator = new BackEaseEvaluator();
        evaluator.resetRange();
        animator.setEvaluator(evaluator);
        animator.start();
        // The end listener, attached after start, still fires when the animation finishes; count
        // is the child total it compares against.
        animator.addListener(new ItemAnimationListener(this));
    }
}
