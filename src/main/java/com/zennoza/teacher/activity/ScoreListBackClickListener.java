/*
 * Back button handler for ScoreListActivity: while editing, a press refreshes the view and leaves
 * edit mode instead of closing; otherwise it finishes the activity.
 */
package com.zennoza.teacher.activity;

import android.view.View;

final class ScoreListBackClickListener implements View.OnClickListener {

    final ScoreListActivity activity;

    ScoreListBackClickListener(ScoreListActivity scoreListActivity) {
        activity = scoreListActivity;
    }

    @Override
    public final void onClick(View view) {
        if (activity.editing) {
            ScoreListActivity.refreshView(activity);
            ScoreListActivity.exitEditing(activity);
        } else {
            activity.finish();
        }
    }
}
