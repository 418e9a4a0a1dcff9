/*
 * Attaches the activity's empty view to its class list so the placeholder shows whenever the list
 * has no rows.
 */
package com.zennoza.teacher.activity;

final class SetEmptyViewTask2 implements Runnable {

    private final PublicClassListActivity activity;

    SetEmptyViewTask2(PublicClassListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.listView.setEmptyView(activity.emptyView);
    }
}
