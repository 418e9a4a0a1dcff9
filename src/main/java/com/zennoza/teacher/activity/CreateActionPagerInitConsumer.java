/*
 * Builds the pager once the page views exist: hides loading, adds one dot per view, highlights the
 * first dot, registers the page listener and sets a new adapter.
 */
package com.zennoza.teacher.activity;

import android.widget.ImageView;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.List;

final class CreateActionPagerInitConsumer implements Consumer {

    final CreateActionActivity activity;

    CreateActionPagerInitConsumer(CreateActionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(@NonNull Object obj) {
        List activityViews = (List) obj;
        activity.showLoading(false);
        // One dot per page view keeps dot and page indexes equal, which selectDot and the
        // page-deletion listener rely on.
        for (int i = 0; i < activityViews.size(); i++) {
            ImageView dot = CreateActionActivity.createDotView(activity);
            activity.llDotContainer.addView(dot);
        }

        CreateActionActivity.selectDot(activity, 0);
        activity.viewPager.addOnPageChangeListener(activity.pageChangeListener);
        activity.pagerAdapter = activity.new MyPagerAdapter();
        activity.viewPager.setAdapter(activity.pagerAdapter);
    }
}
