/*
 * Pull-to-refresh step for the micro course messages: it clears hasMore, resets pageIndex to 1,
 * loads that first page and then shows the refresh spinner.
 */
package com.zennoza.teacher.fragment;

final class MicroCourseRefreshTask implements Runnable {
    final MicroCourseMessageBoxFragmentNew fragment;

    MicroCourseRefreshTask(MicroCourseMessageBoxFragmentNew microCourseMessageBoxFragmentNew) {
        this.fragment = microCourseMessageBoxFragmentNew;
    }

    @Override
    public final void run() {
        MicroCourseMessageBoxFragmentNew microCourseMessageBoxFragmentNew = this.fragment;
        // Clearing hasMore reopens MicroCourseLoadMoreTask, which stops at once while the flag is
        // true.
        microCourseMessageBoxFragmentNew.hasMore = false;
        microCourseMessageBoxFragmentNew.pageIndex = 1;
        microCourseMessageBoxFragmentNew.loadMessages(microCourseMessageBoxFragmentNew.pageIndex);
        microCourseMessageBoxFragmentNew.swipeRefresh.setRefreshing(true);
    }
}
