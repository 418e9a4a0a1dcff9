/*
 * Resets the enclosing refresh layout when its animation ends; the qualified super call binds the
 * inner base listener to that layout.
 */
package com.zennoza.teacher.view;

import android.view.animation.Animation;

  final class ResetAnimationListener extends SwipeRefreshLayout.BlankAnimationListener {
    final SwipeRefreshLayout refreshLayout;

    ResetAnimationListener(SwipeRefreshLayout refreshLayout) {
        refreshLayout.super();
        this.refreshLayout = refreshLayout;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        refreshLayout.reset();
    }
}
