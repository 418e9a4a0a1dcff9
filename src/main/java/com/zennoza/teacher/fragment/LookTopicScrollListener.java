/*
 * Shows the activity's scroll-to-top button once the list has scrolled past its first two rows,
 * and hides it otherwise; scroll-state changes are ignored.
 */
package com.zennoza.teacher.fragment;

import android.widget.AbsListView;

final class LookTopicScrollListener implements AbsListView.OnScrollListener {
    final LookTopicFragment fragment;

    LookTopicScrollListener(LookTopicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // For example, firstVisibleItem 2 shows the button, while 0 or 1 hide it; hide is called
        // on every scroll event near the top.
        if (firstVisibleItem > 1) {
            this.fragment.activity.showScrollTopButton();
        } else {
            this.fragment.activity.hideScrollTopButton();
        }
    }
}
