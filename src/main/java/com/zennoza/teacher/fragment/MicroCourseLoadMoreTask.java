/*
 * Load-more step for the micro course message list, run as a Runnable. It checks the fragment's
 * hasMore flag and then either stops the loading spinner with a toast, or turns the spinner on and
 * loads the page at pageIndex.
 */
package com.zennoza.teacher.fragment;

final class MicroCourseLoadMoreTask implements Runnable {
    final MicroCourseMessageBoxFragmentNew fragment;

    MicroCourseLoadMoreTask(MicroCourseMessageBoxFragmentNew microCourseMessageBoxFragmentNew) {
        this.fragment = microCourseMessageBoxFragmentNew;
    }

    @Override
    public final void run() {
        MicroCourseMessageBoxFragmentNew microCourseMessageBoxFragmentNew = this.fragment;
        // A true hasMore ends the attempt here. MicroCourseRefreshTask sets the flag back to
        // false, which lets the next load-more through.
        if (microCourseMessageBoxFragmentNew.hasMore) {
            microCourseMessageBoxFragmentNew.swipeRefresh.setLoading(false);
            microCourseMessageBoxFragmentNew.showToast("暂无更多");
            return;
        }
        microCourseMessageBoxFragmentNew.swipeRefresh.setLoading(true);
        microCourseMessageBoxFragmentNew.loadMessages(microCourseMessageBoxFragmentNew.pageIndex);
    }
}
