/*
 * Comparator, holding a ScoreListFragment it never reads, that orders ScoreListItemInfo entries
 * from highest score to lowest.
 */
package com.zennoza.teacher.fragment;

import com.zennoza.teacher.common.ScoreListItemInfo;

import java.util.Comparator;

final class ScoreComparator implements Comparator {
    final ScoreListFragment fragment;

    ScoreComparator(final ScoreListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final int compare(final Object first, final Object second) {
        // Second minus first gives descending order: first 70 and second 90 returns 20, which puts
        // the 90 entry ahead; the difference is truncated to int.
        final ScoreListItemInfo result1 = (ScoreListItemInfo) first;
        final ScoreListItemInfo result2 = (ScoreListItemInfo) second;
        // Descending by score
        return (int) (result2.getScore() - result1.getScore());
    }
}
