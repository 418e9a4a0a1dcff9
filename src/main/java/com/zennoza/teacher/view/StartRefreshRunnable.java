/*
 * Runs the visual side of starting a refresh. After resolving the target view, it scales the
 * indicator on the pulled side back down, updates the refresh state, and animates the target back
 * to its start position from the current top offset plus top padding.
 */
package com.zennoza.teacher.view;

  final class StartRefreshRunnable implements Runnable {
    final SwipeRefreshLayout refreshLayout;

    StartRefreshRunnable(SwipeRefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
    }

    @Override
    public void run() {
        refreshLayout.ensureTarget();
        if (refreshLayout.topProgressView != null || refreshLayout.bottomProgressView != null) {
            // animate the indicator on the pulled side from the drag percent back down
            refreshLayout.startScale = refreshLayout.dragPercent;
            // A positive direction with a mode allowing pulls from the start plays
            // scaleDownAnimation; a negative one with a mode allowing pulls from the end plays
            // scaleUpAnimation; a direction of 0 or a disallowed mode skips scaling.
            if (refreshLayout.direction > 0 && (refreshLayout.mode == SwipeRefreshLayout.Mode.PULL_FROM_START || refreshLayout.mode == SwipeRefreshLayout.Mode.BOTH)) {
                refreshLayout.scaleDownAnimation.setDuration(refreshLayout.animationDuration);
                refreshLayout.scaleDownAnimation.setAnimationListener(refreshLayout.scaleDownListener);
                // reset rewinds an animation object that may have run before, so it plays again
                // from the beginning.
                refreshLayout.scaleDownAnimation.reset();
                refreshLayout.scaleDownAnimation.setInterpolator(refreshLayout.decelerateInterpolator);
                refreshLayout.startAnimation(refreshLayout.scaleDownAnimation);
            } else if (refreshLayout.direction < 0 && (refreshLayout.mode == SwipeRefreshLayout.Mode.PULL_FROM_END || refreshLayout.mode == SwipeRefreshLayout.Mode.BOTH)) {
                refreshLayout.scaleUpAnimation.setDuration(refreshLayout.animationDuration);
                // Both branches report to the same scaleDownListener.
                refreshLayout.scaleUpAnimation.setAnimationListener(refreshLayout.scaleDownListener);
                refreshLayout.scaleUpAnimation.reset();
                refreshLayout.scaleUpAnimation.setInterpolator(refreshLayout.decelerateInterpolator);
                refreshLayout.startAnimation(refreshLayout.scaleUpAnimation);
            }
        }
        // Runs whether or not a scale animation was started.
        refreshLayout.updateRefreshState();
        refreshLayout.animateOffsetToStartPosition(refreshLayout.currentOffsetTop + refreshLayout.getPaddingTop(), refreshLayout.animateToStartListener);
    }
}
