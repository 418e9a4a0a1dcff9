/*
 * Orders column chart entries by the numeric value of their string value, largest first.
 */
package com.zennoza.teacher.fragment;

import com.zennoza.teacher.common.ColumnChartData;

import java.util.Comparator;

final class ColumnChartDataComparator implements Comparator {
    final ThisWeekKnowledgeRankFragment fragment;

    ColumnChartDataComparator(ThisWeekKnowledgeRankFragment fragment) {
        this.fragment = fragment;
    }

    public int compare(Object lhs, Object rhs) {
        ColumnChartData left = (ColumnChartData) lhs;
        ColumnChartData right = (ColumnChartData) rhs;
        // Subtracting left from right gives descending order: values 3 and 7 compare as 7 - 3 = 4,
        // so 7 comes first; non-numeric values make parseInt throw.
        return Integer.parseInt(right.getValue()) - Integer.parseInt(left.getValue());
    }
}
