/*
 * Forwards each RecyclerView scroll's vertical distance dy to
 * HomePageClassListFragment.onScrollDistance; horizontal movement is ignored.
 */
package com.zennoza.teacher.fragment;

import android.support.v7.widget.RecyclerView;

final class HomePageClassListScrollListener extends RecyclerView.OnScrollListener {

    final HomePageClassListFragment fragment;

    HomePageClassListScrollListener(HomePageClassListFragment homepageclasslistfragment) {
        fragment = homepageclasslistfragment;
    }

    @Override
    public final void onScrolled(RecyclerView recyclerview, int dx, int dy) {
        fragment.onScrollDistance(dy);
    }
}
