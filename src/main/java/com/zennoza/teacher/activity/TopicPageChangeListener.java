/*
 * Keeps the topic shown in HomeworkTopicFinishDetailActivity in step with the ViewPager. Each page
 * selection calls showTopic with the new position; the two scroll callbacks do nothing.
 */
package com.zennoza.teacher.activity;

import android.support.v4.view.ViewPager;

/*package*/ final class TopicPageChangeListener implements ViewPager.OnPageChangeListener {
    final HomeworkTopicFinishDetailActivity activity;

    TopicPageChangeListener(HomeworkTopicFinishDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageSelected(int position) {
        activity.showTopic(position);
    }
}
