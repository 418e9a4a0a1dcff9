/*
 * Moves the refresh layout's target view each frame from targetOffset toward targetTopStart,
 * applying the change as a relative offset.
 */
package com.zennoza.teacher.view;

import android.view.animation.Animation;
import android.view.animation.Transformation;

  final class RefreshOffsetAnimation extends Animation {
    final SwipeRefreshLayout refreshLayout;

    RefreshOffsetAnimation(SwipeRefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
    }

    @Override
    public void applyTransformation(float interpolatedTime, Transformation t) {
        int offset = 0;
        int targetTop = 0;
        if (refreshLayout.targetOffset != refreshLayout.targetTopStart) {
            // Example: targetOffset 300, targetTopStart 0 and interpolatedTime 0.5 give 300 +
            // (-300 * 0.5) = 150; when the two are equal targetTop stays 0.
            targetTop = refreshLayout.targetOffset + (int) ((refreshLayout.targetTopStart - refreshLayout.targetOffset) * interpolatedTime);
        }
        // Offsets by the gap between the wanted and current top, e.g. wanted 150 with the top at
        // 200 moves the view by -50.
        offset = targetTop - refreshLayout.target.getTop();
        refreshLayout.offsetTargetBy(offset);
    }
}
