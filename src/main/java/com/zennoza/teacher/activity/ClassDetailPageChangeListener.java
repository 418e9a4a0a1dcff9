/*
 * Keeps ClassDetailActivity's tab radio group in step with its ViewPager. On each page selection
 * it hides naviBarLl and rocketTv and checks the radio button for pages 0 to 2. The scroll
 * callbacks do nothing.
 */
package com.zennoza.teacher.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.zennoza.teacher.R;
import com.zennoza.teacher.log.AppLogger;

final class ClassDetailPageChangeListener implements ViewPager.OnPageChangeListener
{
    final ClassDetailActivity activity;

    ClassDetailPageChangeListener(ClassDetailActivity activity)
    {
        this.activity = activity;
    }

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
        AppLogger.debug("----ClassDetailActivity---onPageSelected---positon=" + position);

        // Both views are hidden on every page change, before the matching radio button is checked.
        activity.naviBarLl.setVisibility(View.GONE);
        activity.rocketTv.setVisibility(View.GONE);

        // 切换页面时同步选中对应的单选按钮
        switch (position)
        {
            case 0:
                activity.timeLineRg.check(R.id.class_detail_time_line_rb);
                break;
            case 1:
                activity.timeLineRg.check(R.id.class_detail_this_week_rank_rb);
                break;
            case 2:
                activity.timeLineRg.check(R.id.class_detail_look_topic_rb);
                break;
            // Positions above 2 leave the radio selection as it was, although both views are still
            // hidden.
            default:
                break;
        }
    }
}
