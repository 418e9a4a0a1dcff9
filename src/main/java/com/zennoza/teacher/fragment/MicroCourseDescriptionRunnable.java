package com.zennoza.teacher.fragment;

/**
 * Defers the fragment's buildCourseInfo call until this runnable is run.
 */
final class MicroCourseDescriptionRunnable implements Runnable {
    final MicroCourseDescriptionFragment fragment;

    MicroCourseDescriptionRunnable(MicroCourseDescriptionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        MicroCourseDescriptionFragment.buildCourseInfo(this.fragment);
    }
}
