/*
 * Calls toggleKeyboard(false) on the activity whenever the team list's scroll state changes, for
 * example when the user starts dragging; scroll position updates do nothing.
 */
package com.zennoza.teacher.activity;

import android.widget.AbsListView;

final class TeamListScrollListener implements android.widget.AbsListView.OnScrollListener {
    final TeamListActivity activity;

    TeamListScrollListener(TeamListActivity activity) {
        this.activity = activity;
    }

    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        activity.toggleKeyboard(false);
    }
}
