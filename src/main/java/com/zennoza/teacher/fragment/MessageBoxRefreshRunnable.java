/*
 * Pull-to-refresh step for the message board. It requests the message list from page 1, then
 * updates whether sharing is shown.
 */
package com.zennoza.teacher.fragment;

final class MessageBoxRefreshRunnable implements Runnable {

    final MicroCourseMessageBoxFragmentNew fragment;

    MessageBoxRefreshRunnable(MicroCourseMessageBoxFragmentNew microCourseMessageBoxFragmentNew) {
        fragment = microCourseMessageBoxFragmentNew;
    }

    @Override
    public final void run() {
        final MicroCourseMessageBoxFragmentNew f = this.fragment;
        // The load starts at 1 rather than at the current pageIndex, so a refresh always asks for
        // the first page.
        f.loadMessages(1);

        f.refreshShareVisibility();
    }
}
