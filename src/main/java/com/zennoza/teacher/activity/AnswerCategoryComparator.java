package com.zennoza.teacher.activity;

import android.text.TextUtils;

import java.util.Comparator;

/**
 * Sorts answer groups by answer text.
 */
final class AnswerCategoryComparator implements Comparator {
    final ClassPracticesTopicRateDetailChoiceActivity activity;

    AnswerCategoryComparator(ClassPracticesTopicRateDetailChoiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final int compare(Object first, Object second) {
        ClassPracticesTopicRateDetailChoiceActivity.PracticesAnswerCategoryInfo info1 = (ClassPracticesTopicRateDetailChoiceActivity.PracticesAnswerCategoryInfo) first;
        ClassPracticesTopicRateDetailChoiceActivity.PracticesAnswerCategoryInfo info2 = (ClassPracticesTopicRateDetailChoiceActivity.PracticesAnswerCategoryInfo) second;
        // An empty or null answer compares greater than a non-empty one and equal to another empty
        // one; otherwise String.compareTo order applies.
        boolean empty1 = TextUtils.isEmpty(info1.textAnswer);
        boolean empty2 = TextUtils.isEmpty(info2.textAnswer);
        if (empty1 || empty2) {
            return empty1 == empty2 ? 0 : (empty1 ? 1 : -1);
        }
        return info1.textAnswer.compareTo(info2.textAnswer);
    }
}
