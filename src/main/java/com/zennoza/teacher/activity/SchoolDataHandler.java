/*
 * Fills SchoolDataActivity's statistics views from background results, closing the loading dialog
 * first for every message. The usage-count event writes the total, used and unused teacher counts
 * and drives a ring gauge. Message 264 draws a seven-day trend chart whose vertical scale comes
 * from the largest daily count. Failures show toasts.
 */
package com.zennoza.teacher.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.Event;

import java.util.Map;

final class SchoolDataHandler extends Handler {

    final SchoolDataActivity activity;

    SchoolDataHandler(SchoolDataActivity schoolDataActivity) {
        activity = schoolDataActivity;
    }

    @Override
    public final void handleMessage(Message message) {
        activity.dismissLoading();
        switch (message.what) {

            case Event.EVENT_GET_USE_ZENNOZA_NUMBER_SUCCESS:
                // Clamps the used count to the total, so used never exceeds it and unused never
                // goes negative: teacherCount 30 and totalCount 42 show 30 used and 0 unused.
                activity.totalCount = activity.totalCount > activity.teacherCount ? activity.teacherCount : activity.totalCount;
                // The add-teacher prompt is swapped for the count layout only while the prompt is
                // still visible and at least one teacher exists.
                if (activity.teacherCount > 0 && activity.addTeacherNumberView.getVisibility() == View.VISIBLE) {
                    activity.addTeacherNumberView.setVisibility(View.GONE);
                    activity.teacherNumberLayout.setVisibility(View.VISIBLE);
                }
                activity.teacherNumberView.setText(String.valueOf(activity.teacherCount));
                activity.usedCountView.setText(String.format(activity.getString(R.string.txt_has_been_use), new Object[]{Integer.valueOf(activity.totalCount)}));
                activity.unusedCountView.setText(String.format(activity.getString(R.string.txt_has_not_use), new Object[]{Integer.valueOf(activity.teacherCount - activity.totalCount)}));
                activity.ringView.setMax(activity.teacherCount);
                activity.ringView.setProgress(activity.totalCount);

                return;
            case Event.EVENT_GET_USE_ZENNOZA_NUMBER_FAILD:
                activity.showToast(activity.summaryText);
                return;
            case 264:
                // Without week data the chart falls back to getLastSevenDays, so it still draws.
                if (activity.weekData == null || activity.weekData.size() <= 0) {
                    activity.weekData = SchoolDataActivity.getLastSevenDays();
                }
                // The axis maximum starts at 10 and grows to the largest count, and the step is a
                // fifth of it by integer division. Counts peaking at 23 give max 23 and step 4;
                // counts that never exceed 10 give max 10 and step 2.
                int mostStudentCount = 10;
                for (Map.Entry entry : activity.weekData.entrySet()) {
                    // Each map value must be an Integer. Another type throws ClassCastException,
                    // and a null value throws NullPointerException when unboxed.
                    int count = (Integer) entry.getValue();
                    if (mostStudentCount < count) {
                        mostStudentCount = count;
                    }
                }
                activity.trendChart.setChartData(activity.weekData, mostStudentCount, mostStudentCount / 5, "日", "人", Boolean.valueOf(false));
                return;
            case 265:
                activity.showToast("获取近一周使用错题会人数失败");
                return;
            default:
                return;
        }
    }
}
