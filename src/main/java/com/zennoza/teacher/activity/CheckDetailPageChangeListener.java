/*
 * Keeps the topic grid's selection in step with the check-detail pager. Each page selection
 * schedules a grid selection at the same index, carried out by a runnable posted on the grid.
 */
package com.zennoza.teacher.activity;

import android.support.v4.view.ViewPager;

import com.zennoza.teacher.log.AppLogger;

final class CheckDetailPageChangeListener implements ViewPager.OnPageChangeListener
{
    final HomeworkCheckDetailActivity activity;

    CheckDetailPageChangeListener(HomeworkCheckDetailActivity activity)
    {
        this.activity = activity;
    }

    /**
     * Scroll state and scroll progress are ignored; only the page that ends up selected is acted
     * on.
     */
    @Override
    public final void onPageScrollStateChanged(int state)
    {
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
    }

    @Override
    public final void onPageSelected(int position)
    {
        // The grid is only touched when hasTopics is true for the activity; otherwise the
        // selection is dropped.
        if (HomeworkCheckDetailActivity.hasTopics(activity))
        {
            // Logs the new page index next to the grid's current selection before the grid is
            // moved.
            AppLogger.debug((new StringBuilder("---gridview-----=")).append(position).append(" getSelectedItemPosition=").append(activity.gridview.getSelectedItemPosition()).toString());
            // Uses the same 500 ms posting delay as the first-cell focus on load.
            activity.gridview.postDelayed(new CheckDetailGridScrollRunnable(this, position), 500L);
            return;
        } else
        {
            return;
        }
    }
}
