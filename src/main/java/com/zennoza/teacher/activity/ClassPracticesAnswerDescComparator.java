/*
 * Comparator that orders practice answer beans by their text answer, descending and ignoring case.
 * A pair where either text is null or empty compares as equal.
 */
package com.zennoza.teacher.activity;

import android.text.TextUtils;

import com.zennoza.teacher.common.ClassPracticesRateInfo;

import java.util.Comparator;

final class ClassPracticesAnswerDescComparator implements Comparator {
    final ClassPracticesRateListActivity activity;

    ClassPracticesAnswerDescComparator(ClassPracticesRateListActivity classPracticesRateListActivity) {
        this.activity = classPracticesRateListActivity;
    }

    @Override
    public final int compare(Object lhs, Object rhs) {
        return compareAnswers((ClassPracticesRateInfo.AnswersBean) lhs, (ClassPracticesRateInfo.AnswersBean) rhs);
    }

    private int compareAnswers(ClassPracticesRateInfo.AnswersBean lhs, ClassPracticesRateInfo.AnswersBean rhs) {
        if (TextUtils.isEmpty(lhs.getTextAnswer()) || TextUtils.isEmpty(rhs.getTextAnswer())) {
            return 0;
        }
        // Swapping the operands reverses the order. Comparing apple with Banana returns a positive
        // value, so Banana sorts before apple.
        return rhs.getTextAnswer().compareToIgnoreCase(lhs.getTextAnswer());
    }
}
