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
        // An empty or null first answer always compares greater; otherwise String.compareTo order
        // applies.
        if (TextUtils.isEmpty(info1.textAnswer)) {
            return 1;
        }
        return info1.textAnswer.compareTo(info2.textAnswer);
    }
}
