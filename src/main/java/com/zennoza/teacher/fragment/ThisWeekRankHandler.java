/*
 * Fills the fragment's horizontal column chart when the recent-week data arrives. For each time
 * line it builds two parallel entries: one labelled with the knowledge name and holding topic_num,
 * and an unlabelled comparison entry holding course_num, both in the same fixed color. The chart
 * then gets both lists and a height sized to the number of rows. It receives the fragment's
 * students on every success message, even when there are no time lines.
 */
package com.zennoza.teacher.fragment;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.widget.LinearLayout;

import com.zennoza.teacher.common.ColumnChartData;
import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.TimeLineInfo;
import com.zennoza.teacher.utils.CommonUtils;
import com.zennoza.teacher.view.ColumnChartViewHor;

import java.util.ArrayList;
import java.util.List;

final class ThisWeekRankHandler extends Handler{
    final ThisWeekKnowledgeRankFragment fragment;

    ThisWeekRankHandler(ThisWeekKnowledgeRankFragment fragment) {
        this.fragment = fragment;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            case Event.EVENT_GET_RECENT_WEEK_SUCCESS:

                if (fragment.timeLines != null && fragment.timeLines.size() > 0) {
                    List<ColumnChartData> columnData = new ArrayList<ColumnChartData>();
                    List<ColumnChartData> comparisonData = new ArrayList<ColumnChartData>();
                    ColumnChartData chartData;
                    for (int i = 0; i < fragment.timeLines.size(); i++) {
                        TimeLineInfo timeLine = fragment.timeLines.get(i);
                        chartData = new ColumnChartData();
                        chartData.setLabel(timeLine.knowledge);
                        // Values are stored as strings, and ColumnChartDataComparator parses them
                        // back to ints when ordering entries.
                        chartData.setValue("" + timeLine.topic_num);
                        chartData.setColorValue(Color.parseColor("#fea73b"));
                        columnData.add(chartData);

                        chartData = new ColumnChartData();
                        chartData.setLabel("");
                        chartData.setValue("" + timeLine.course_num);
                        chartData.setColorValue(Color.parseColor("#fea73b"));
                        comparisonData.add(chartData);
                    }

                    fragment.columnChartView.setData(columnData);
                    fragment.columnChartView.setCompareData(comparisonData);

                    // Height is one bar per row plus half-bar gaps between and around the rows:
                    // with 4 rows and bar height B, 4B + 0.5B × 5 = 6.5B.
                    float height = ColumnChartViewHor.BAR_HEIGHT * fragment.timeLines.size();
                    float space = ColumnChartViewHor.BAR_HEIGHT / 2.0f;
                    int h = (int) (height + space * (fragment.timeLines.size() + 1));
                    // Width is the screen width from CommonUtils, and the int cast drops any
                    // fraction of the height.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(CommonUtils.screenWidth, h);
                    fragment.columnChartView.setLayoutParams(params);
                }
                fragment.columnChartView.setStudents(fragment.students);
                break;
            default:
                break;
        }
    }
}
