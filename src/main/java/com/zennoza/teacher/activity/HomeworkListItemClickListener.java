/*
 * Handles a pick in the class filter popup: it records the choice, reloads the open tab's homework
 * for that class starting at page 1, then closes the popup.
 */
package com.zennoza.teacher.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

final class HomeworkListItemClickListener implements android.widget.AdapterView.OnItemClickListener
{
    final HomeworkListActivitiy activity;

    HomeworkListItemClickListener(HomeworkListActivitiy activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterview, View view, int position, long l)
    {
        // The index and row view are kept on the activity so HomeworkListSelectionRunnable can
        // restore the highlight later.
        activity.selectedClassIndex = position;
        activity.rootView = view;
        ListView listView = activity.filterPopup.getListView();
        if (listView != null)
        {
            view.requestFocusFromTouch();
            listView.setSelection(position);
        }
        String className = activity.classNames.get(position);
        // One fixed label in the class list is turned into an empty class name before loading.
        if ("\u5168\u90e8".equals(className))
        {
            className = "";
        }
        int tab = activity.tablayout.getSelectedTabPosition();
        // Tab 0 loads the unsubmitted fragment and tab 1 the submitted one; any other tab, or a
        // fragment not yet created, loads nothing.
        if (tab == 0 && activity.unsubmittedFragment != null)
        {
            activity.unsubmittedFragment.loadHomework(className, 1);
        } else
        if (tab == 1 && activity.submittedFragment != null)
        {
            activity.submittedFragment.loadHomework(className, 1);
        }
        activity.filterPopup.dismiss();
    }
}
