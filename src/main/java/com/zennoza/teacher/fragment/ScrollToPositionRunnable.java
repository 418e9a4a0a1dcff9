/*
 * Scrolls the given ObservableScrollView to the vertical offset passed when the runnable was
 * built, with x always 0. The fragment field is stored but not used.
 */
package com.zennoza.teacher.fragment;

import com.github.ksoichiro.android.observablescrollview.ObservableScrollView;

final class ScrollToPositionRunnable implements Runnable {
    final MicroCourseDescriptionFragment fragment;
    final ObservableScrollView scrollView;
    final int scrollY;

    ScrollToPositionRunnable(MicroCourseDescriptionFragment fragment, ObservableScrollView observableScrollView, int scrollY) {
        this.fragment = fragment;
        this.scrollView = observableScrollView;
        this.scrollY = scrollY;
    }

    @Override
    public final void run() {
        this.scrollView.scrollTo(0, this.scrollY);
    }
}
