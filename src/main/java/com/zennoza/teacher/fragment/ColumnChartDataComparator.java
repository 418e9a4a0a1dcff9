package com.zennoza.teacher.fragment;

import com.zennoza.teacher.common.ColumnChartData;

import java.util.Comparator;

final class ColumnChartDataComparator implements Comparator {
    final ThisWeekKnowledgeRankFragment fragment;

    ColumnChartDataComparator(ThisWeekKnowledgeRankFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Orders the largest value first: compare("7","3") gives 3-7 = -4. Values must parse as int.
     */
    public int compare(Object arg0, Object arg1) {
        ColumnChartData info0 = (ColumnChartData) arg0;
        ColumnChartData info1 = (ColumnChartData) arg1;
        return Integer.parseInt(info1.getValue()) - Integer.parseInt(info0.getValue());
    }
}
