/*
 * Orders score items from highest to lowest by subtracting the first score from the second. Scores
 * 80 and 95 give 95 - 80 = 15 once cast to int, so the 95 sorts first.
 */
package com.zennoza.teacher.fragment;

import com.zennoza.teacher.common.ScoreListItemInfo;

import java.util.Comparator;

final class ScoreDescComparator implements Comparator {

    final UpdateScoreFragment fragment;

    ScoreDescComparator(UpdateScoreFragment updateScoreFragment) {
        super();
        this.fragment = updateScoreFragment;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        return (int) (((ScoreListItemInfo) o2).getScore() -
                ((ScoreListItemInfo) o1).getScore());
    }
}
