/*
 * Restores the class filter popup's highlight to the stored selectedClassIndex after focusing the
 * last clicked row in touch mode; rootView must have been set by an item click before this runs.
 */
package com.zennoza.teacher.activity;

import android.widget.ListView;

final class HomeworkListSelectionRunnable implements Runnable
{
    final HomeworkListActivitiy activity;

    HomeworkListSelectionRunnable(HomeworkListActivitiy activity)
    {
        this.activity = activity;
    }

    @Override
    public final void run()
    {
        activity.rootView.requestFocusFromTouch();
        ListView listview = activity.filterPopup.getListView();
        if (listview != null)
        {
            activity.rootView.requestFocusFromTouch();
            listview.setSelection(activity.selectedClassIndex);
        }
    }
}
