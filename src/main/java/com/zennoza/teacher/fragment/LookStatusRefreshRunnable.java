/*
 * Load-more step for the course-status list. It marks loading, stops at once when the fragment has
 * reached the end, and otherwise loads the next batch and redraws the list.
 */
package com.zennoza.teacher.fragment;

final class LookStatusRefreshRunnable implements Runnable {

    final MicroCourseLookStatusFragment fragment;

    LookStatusRefreshRunnable(MicroCourseLookStatusFragment microCourseLookStatusFragment) {
        fragment = microCourseLookStatusFragment;
    }

    @Override
    public final void run() {
        final MicroCourseLookStatusFragment f = this.fragment;

        f.refreshLayout.setLoading(true);
        // When endReached is set, no batch is loaded and the adapter is not notified.
        if (f.endReached) {
            f.refreshLayout.setLoading(false);
            return;
        }

        f.loadNextBatch();
        f.refreshLayout.setLoading(false);
        // The adapter is notified after loadNextBatch, so the new rows appear in the same pass.
        f.adapter.notifyDataSetChanged();
    }
}
