/*
 * Shrinks the bottom progress view's scale linearly from the layout's startScale to 0, e.g.
 * startScale 0.8 at interpolated time 0.25 gives 0.6.
 */
package com.zennoza.teacher.view;

import android.view.animation.Animation;
import android.view.animation.Transformation;

  final class ScaleDownEndAnimation extends Animation {
    final SwipeRefreshLayout refreshLayout;

    ScaleDownEndAnimation(SwipeRefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
    }

    @Override
    public void applyTransformation(float interpolatedTime, Transformation t) {
        float targetScale = 0;
        targetScale = (refreshLayout.startScale + ((0 - refreshLayout.startScale) * interpolatedTime));
        refreshLayout.bottomProgressView.setScale(targetScale);
    }
}
