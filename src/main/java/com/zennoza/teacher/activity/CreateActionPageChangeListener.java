/*
 * Keeps the editor in step with the pager: on each page selection it highlights the matching dot,
 * makes that page's view the current activityView and clears its selection.
 */
package com.zennoza.teacher.activity;

import android.support.v4.view.ViewPager;

import com.zennoza.teacher.view.ActivityView;

final class CreateActionPageChangeListener extends ViewPager.SimpleOnPageChangeListener {

    final CreateActionActivity activity;

    CreateActionPageChangeListener(CreateActionActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onPageSelected(int position) {
        CreateActionActivity.selectDot(activity, position);
        activity.activityView = (ActivityView) activity.activityViews.get(position);
        activity.activityView.clearSelection();
    }
}
