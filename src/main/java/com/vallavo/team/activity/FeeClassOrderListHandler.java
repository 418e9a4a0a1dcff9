/*
 * Scroll listener for the member screen: every change of scroll state, whether starting, flinging
 * or stopping, calls toggleKeyboard(false), while per-frame onScroll updates are ignored.
 */
package com.vallavo.team.activity;

import android.widget.AbsListView;

/**
 * Scrolling the member grid hides the keyboard.
 */
final class FeeClassOrderListHandler implements AbsListView.OnScrollListener {
    final AdvancedTeamMemberActivity activity;

    FeeClassOrderListHandler(AdvancedTeamMemberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        activity.toggleKeyboard(false);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
