/*
 * Counterpart of ClassDetailHandler for ClassDetailActivityNew. It toasts add-topic results, using
 * extraText as the failure message when it is non-empty. It draws the last-week topic counts on
 * classDetailLineChartView, with the y-axis bound derived from the largest count. When the weekly
 * request fails, it draws the map from createLastWeekMap with a bound of 10 and a step of 2.
 */
package com.zennoza.teacher.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.util.Map;

import com.zennoza.teacher.common.Event;

final class ClassDetailNewHandler extends Handler
{
    final ClassDetailActivityNew activity;

    ClassDetailNewHandler(ClassDetailActivityNew activity)
    {
        this.activity = activity;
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
                if (!TextUtils.isEmpty(activity.extraText))
                {
                    activity.showToast(activity.extraText);
                }
                else
                {
                    activity.showToast("添加失败！");
                }
                break;
            case Event.EVENT_GET_RECENTLY_ONE_WEEK_TOPIC_SUCCESS:
                // A null or empty map is swapped for the one from createLastWeekMap, and the
                // swapped map stays in recentRecords for later use.
                if (activity.recentRecords == null || activity.recentRecords.size() <= 0)
                {
                    activity.recentRecords = ClassDetailActivityNew.createLastWeekMap();
                }
                int max = 0;
                for (Map.Entry<String, Integer> item : activity.recentRecords.entrySet())
                {
                    max = max < item.getValue() ? item.getValue() : max;
                }

                // 纵轴上限取大于最大值的整十数
                if (max > 9)
                {
                    max -= 1;
                }
                // Worked example: max 25 drops to 24, then 24/10*10+10 gives 30, so the axis tops
                // out at 30 with a step of 30/5 = 6.
                max = max / 10 * 10 + 10;
                activity.classDetailLineChartView.setChartData(activity.recentRecords, max,
                        max / 5, "日", "道", false);
                break;
            case Event.EVENT_GET_RECENTLY_ONE_WEEK_TOPIC_FAILED:
                activity.recentRecords = ClassDetailActivityNew.createLastWeekMap();
                activity.classDetailLineChartView.setChartData(activity.recentRecords, 10, 2, "日", "道", false);
                break;
            default:
                break;
        }
    }
}
