/*
 * Page listener that passes each newly selected ViewPager position to the template activity's
 * updateDots; scroll and state callbacks keep the empty defaults.
 */
package com.zennoza.teacher.activity;

import android.support.v4.view.ViewPager;

final class TemplatePageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    final OverallMeritTemplateActivity activity;

    TemplatePageChangeListener(OverallMeritTemplateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageSelected(int position) {
        this.activity.updateDots(position);
    }
}
