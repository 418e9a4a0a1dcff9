/*
 * Updates ClassDetailActivity from message codes. Add-topic results become toasts, and
 * class-statistics texts are copied into their TextViews. The last-week topic counts are drawn on
 * lineChartView, with a y-axis bound computed from the largest daily value. When the weekly
 * request fails, the chart is filled from buildRecentDayMap with a fixed bound of 10 and a step of
 * 2.
 */
package com.zennoza.teacher.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.util.Map;

import com.zennoza.teacher.common.Event;

final class ClassDetailHandler extends Handler
{
    final ClassDetailActivity activity;

    ClassDetailHandler(ClassDetailActivity cda)
    {
        activity = cda;
    }

    @Override
    public final void handleMessage(Message msg)
    {
        switch (msg.what)
        {
            case Event.EVENT_ADD_WILL_TEACH_SUCCESS:
                activity.showToast("添加成功！");
                break;
            case Event.EVENT_ADD_WILL_TEACH_FAILED:
                if (!TextUtils.isEmpty(activity.addTopicResult))
                {
                    activity.showToast(activity.addTopicResult);
                }
                else
                {
                    activity.showToast("添加失败！");
                }
                break;
            case Event.EVENT_GET_CLASS_STATISTIC_SUCCESS:
                activity.studentCountTv.setText(activity.studyPlanCountText);
                activity.speakCountTv.setText(activity.spokenTopicCountText);
                activity.microCourseCountTv.setText(activity.studentCountText);
                activity.messageBoardCountTv.setText(activity.classMessageCountText);
                activity.studyPlanCountTv.setText(activity.courseCountText);
                break;
            case Event.EVENT_GET_RECENTLY_ONE_WEEK_TOPIC_SUCCESS:
                // A null or empty result map is replaced with the map from buildRecentDayMap
                // before the maximum is taken, and the replacement stays in recentDays.
                if (activity.recentDays == null || activity.recentDays.size() <= 0)
                {
                    activity.recentDays = ClassDetailActivity.buildRecentDayMap();
                }
                int max = 0;
                for (Map.Entry<String, Integer> item : activity.recentDays.entrySet())
                {
                    // max starts at 0, so it stays 0 when every count is zero or negative.
                    max = max < item.getValue() ? item.getValue() : max;
                }

                // 纵轴上限取大于最大值的整十数
                if (max > 9)
                {
                    max -= 1;
                }
                // Worked examples: max 0 gives 10; max 9 gives 10; max 10 drops to 9 and gives 10;
                // max 11 drops to 10 and gives 20. The step passed next is max/5, for example 4
                // for a bound of 20.
                max = max / 10 * 10 + 10;
                activity.lineChartView.setChartData(activity.recentDays, max,
                        max / 5, "日", "道", false);
                break;
            case Event.EVENT_GET_RECENTLY_ONE_WEEK_TOPIC_FAILED:
                activity.recentDays = ClassDetailActivity.buildRecentDayMap();
                activity.lineChartView.setChartData(activity.recentDays, 10, 2, "日", "道", false);
                break;
            default:
                break;
        }
    }
}
