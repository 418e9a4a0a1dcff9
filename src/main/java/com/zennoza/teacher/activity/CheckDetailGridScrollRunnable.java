/*
 * Posted when a pager page is selected, this focuses the topic grid in touch mode and selects the
 * cell at the captured position, so grid and pager point at the same topic.
 */
package com.zennoza.teacher.activity;

final class CheckDetailGridScrollRunnable implements Runnable
{
    final CheckDetailPageChangeListener pageListener;
    final int position;

    CheckDetailGridScrollRunnable(CheckDetailPageChangeListener pageListener, int position)
    {
        this.pageListener = pageListener;
        this.position = position;
    }

    @Override
    public final void run()
    {
        pageListener.activity.gridview.requestFocusFromTouch();
        pageListener.activity.gridview.setSelection(position);
    }
}
