/*
 * Runnable that jumps the given message-board list to a fixed row when it runs. The list and the
 * position are fixed when the runnable is built.
 */
package com.zennoza.teacher.fragment;

import com.github.ksoichiro.android.observablescrollview.ObservableListView;

final class MessageBoxScrollRunnable implements Runnable {
    final MicroCourseMessageBoxFragmentNew fragment;
    final ObservableListView listView;
    final int position;

    MessageBoxScrollRunnable(MicroCourseMessageBoxFragmentNew microCourseMessageBoxFragmentNew, ObservableListView listView, int position) {
        fragment = microCourseMessageBoxFragmentNew;
        this.listView = listView;
        this.position = position;
    }

    @Override
    public final void run() {
        // setSelection scrolls the list so that this row is shown; nothing else about the list
        // changes.
        listView.setSelection(position);
    }
}
