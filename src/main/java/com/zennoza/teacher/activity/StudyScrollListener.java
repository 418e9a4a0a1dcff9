/*
 * Refreshes the activity's imageAdapter whenever the list comes to rest; changes in scroll
 * position alone trigger nothing.
 */
package com.zennoza.teacher.activity;

import android.widget.AbsListView;

final class StudyScrollListener
    implements android.widget.AbsListView.OnScrollListener
{
    final CreateSchoolHomePageActivity activity;

    StudyScrollListener(CreateSchoolHomePageActivity createschoolhomepageactivity)
    {
        activity = createschoolhomepageactivity;
    }

    @Override
    public final void onScroll(AbsListView abslistview, int i, int j, int k)
    {
    }

    @Override
    public final void onScrollStateChanged(AbsListView abslistview, int i)
    {
        // State 0 is AbsListView.SCROLL_STATE_IDLE, so the redraw waits until touch scrolling or a
        // fling has stopped.
        if (i == 0)
        {
            activity.imageAdapter.notifyDataSetChanged();
        }
    }
}
