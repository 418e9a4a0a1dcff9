/*
 * Implements every DrawerLayout callback as an empty method, so sliding, opening, closing and
 * state changes of the drawer trigger nothing in TopicLibraryActivity.
 */
package com.zennoza.teacher.activity;

import android.support.v4.widget.DrawerLayout;
import android.view.View;

final class EmptyDrawerListener implements DrawerLayout.DrawerListener {

    private final TopicLibraryActivity activity;

    EmptyDrawerListener(final TopicLibraryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDrawerSlide(View drawerView, float slideOffset) {

    }

    @Override
    public final void onDrawerOpened(View drawerView) {

    }

    @Override
    public final void onDrawerClosed(View drawerView) {

    }

    @Override
    public final void onDrawerStateChanged(int newState) {

    }
}
