/*
 * Runnable that jumps the given course-status list to a fixed row when it runs. The list and the
 * position are captured at construction.
 */
package com.zennoza.teacher.fragment;

import com.github.ksoichiro.android.observablescrollview.ObservableListView;

final class LookStatusScrollRunnable implements Runnable {

    final MicroCourseLookStatusFragment fragment;
    final int position;
    final ObservableListView listView;

    LookStatusScrollRunnable(MicroCourseLookStatusFragment microCourseLookStatusFragment, ObservableListView listView, int position) {
        fragment = microCourseLookStatusFragment;
        this.listView = listView;
        this.position = position;
    }

    @Override
    public final void run() {
        // setSelection moves the list so that the row at position is shown; it does not wait for
        // any user action.
        listView.setSelection(position);
    }
}
