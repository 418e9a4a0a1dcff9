/*
 * Orders PracticesAnswerCategoryInfo items for the choice-detail activity by textAnswer, with
 * empty answers placed last.
 */
package com.zennoza.teacher.activity;

import android.text.TextUtils;

import java.util.Comparator;

final class AnswerCategoryComparator implements Comparator {
    final ClassPracticesTopicRateDetailChoiceActivity activity;

    AnswerCategoryComparator(ClassPracticesTopicRateDetailChoiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final int compare(Object first, Object second) {
        // Both casts throw ClassCastException if the list holds any other type.
        ClassPracticesTopicRateDetailChoiceActivity.PracticesAnswerCategoryInfo firstInfo = (ClassPracticesTopicRateDetailChoiceActivity.PracticesAnswerCategoryInfo) first;
        ClassPracticesTopicRateDetailChoiceActivity.PracticesAnswerCategoryInfo secondInfo = (ClassPracticesTopicRateDetailChoiceActivity.PracticesAnswerCategoryInfo) second;
        // An empty or null answer compares greater than a non-empty one and equal to another empty
        // one; otherwise String.compareTo order applies.
        boolean firstEmpty = TextUtils.isEmpty(firstInfo.textAnswer);
        boolean secondEmpty = TextUtils.isEmpty(secondInfo.textAnswer);
        if (firstEmpty || secondEmpty) {
            return firstEmpty == secondEmpty ? 0 : (firstEmpty ? 1 : -1);
        }
        // Lexicographic order by UTF-16 code unit, so "A" sorts before "AB" and "AB" before "B".
        return firstInfo.textAnswer.compareTo(secondInfo.textAnswer);
    }
}
