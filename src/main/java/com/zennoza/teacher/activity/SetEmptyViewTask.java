/*
 * Runnable posted after the team list loads. It attaches the activity's empty view to its group
 * list view.
 */
package com.zennoza.teacher.activity;

final class SetEmptyViewTask implements Runnable {
    final TeamContactAdapter adapter;

    SetEmptyViewTask(TeamContactAdapter adaptr) {
        adapter = adaptr;
    }

    public final void run() {
        adapter.activity.groupListView.setEmptyView(adapter.activity.emptyView);
    }
}
