/*
 * Receives the parsed topic list for the check-detail screen and builds the one-row topic grid and
 * the topic pager from it, both reading the activity's shared topics list.
 */
package com.zennoza.teacher.activity;

import android.view.ViewGroup;

import com.zennoza.teacher.adapter.TopicCheckStatusAdapter;
import com.zennoza.teacher.utils.CommonUtils;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.List;

final class CheckDetailDataConsumer implements Consumer
{
    final HomeworkCheckDetailActivity activity;

    CheckDetailDataConsumer(HomeworkCheckDetailActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void accept(@NonNull Object obj)
    {
        List list = (List)obj;
        // New topics are appended rather than replacing the list, so topics already present stay
        // and a second delivery adds to them.
        activity.topics.addAll(list);
        ViewGroup.LayoutParams layoutParams = activity.gridview.getLayoutParams();
        // The grid gets one column per topic, each scaleValue(40) wide; for example, 5 topics give
        // a single row 5 × scaleValue(40) wide with 5 columns.
        layoutParams.width = CommonUtils.scaleValue(40) * activity.topics.size();
        activity.gridview.setLayoutParams(layoutParams);
        activity.gridview.setNumColumns(activity.topics.size());
        activity.topicAdapter = new TopicCheckStatusAdapter(activity.topics);
        activity.gridview.setAdapter(activity.topicAdapter);
        // The first cell is only focused when there is one to select, and the focus is posted 500
        // ms after the new adapter is set.
        if (!activity.topics.isEmpty())
        {
            activity.gridview.postDelayed(new CheckDetailGridFocusRunnable(this), 500L);
        }
        // The pager adapter is an inner-class instance of the activity and uses the activity's
        // fragment manager.
        HomeworkCheckDetailActivity.TopicPagerAdapter pagerAdapter = activity.new TopicPagerAdapter(activity.getFragmentManager());
        activity.viewpager.setAdapter(pagerAdapter);
    }
}
