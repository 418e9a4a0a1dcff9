/*
 * Posted by the data consumer, this puts touch-mode focus on the topic grid and selects its first
 * cell, reaching the grid through the consumer's activity.
 */
package com.zennoza.teacher.activity;

final class CheckDetailGridFocusRunnable implements Runnable
{
    final CheckDetailDataConsumer outer;

    CheckDetailGridFocusRunnable(CheckDetailDataConsumer outer)
    {
        this.outer = outer;
    }

    @Override
    public final void run()
    {
        outer.activity.gridview.requestFocusFromTouch();
        outer.activity.gridview.setSelection(0);
    }
}
