/*
 * Runnable that calls the static SelectUserYearActivity.scrollToStart for its stored activity each
 * time it runs.
 */
package com.zennoza.teacher.activity;

final class UserYearRunnable implements Runnable {
    final SelectUserYearActivity activity;

    UserYearRunnable(SelectUserYearActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        SelectUserYearActivity.scrollToStart(activity);
    }
}
