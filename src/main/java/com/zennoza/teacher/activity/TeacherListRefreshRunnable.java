/*
 * Shows the next page of teachers, setting the refresh indicator on before showNextPage and the
 * adapter update, and off again at the end of the same run.
 */
package com.zennoza.teacher.activity;

final class TeacherListRefreshRunnable implements Runnable {

    final TeacherListActivity activity;

    TeacherListRefreshRunnable(TeacherListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.refreshLayout.setRefreshing(true);
        activity.showNextPage();
        activity.teacherAdapter.notifyDataSetChanged();
        activity.refreshLayout.setRefreshing(false);
    }
}
