/*
 * Runnable that reloads the small-class student list by calling the fragment's loadStudents each
 * time it runs.
 */
package com.zennoza.teacher.fragment;

final class SmallClassStuListRefreshRunnable implements Runnable {
    final SmallClassStuListFragment fragment;

    SmallClassStuListRefreshRunnable(SmallClassStuListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.loadStudents();
    }
}
