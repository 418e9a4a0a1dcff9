/*
 * When its animation ends, finishes the refresh layout's swipe animation and only then sets the
 * layout's current mode to DISABLED.
 */
package com.zennoza.teacher.view;

import android.view.animation.Animation;

  final class DisableModeAnimationListener extends SwipeRefreshLayout.BlankAnimationListener {
    final SwipeRefreshLayout refreshLayout;

    DisableModeAnimationListener(SwipeRefreshLayout refreshLayout) {
        // The base listener is an inner class of the layout, so it needs this layout as its
        // enclosing instance.
        refreshLayout.super();
        this.refreshLayout = refreshLayout;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        refreshLayout.finishSwipeAnimation();
        refreshLayout.currentMode = SwipeRefreshLayout.Mode.DISABLED;
    }
}
