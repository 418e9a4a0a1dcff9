/*
 * Back-button click handler for the answer list screen that finishes the activity and does nothing
 * else.
 */
package com.zennoza.teacher.activity;

import android.view.View;

final class MyAnswerListBackListener implements View.OnClickListener {
    final MyAnswerListActivity activity;

    MyAnswerListBackListener(MyAnswerListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.finish();
    }
}
