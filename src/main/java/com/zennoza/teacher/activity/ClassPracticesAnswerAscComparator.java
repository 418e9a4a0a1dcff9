/*
 * Comparator that orders practice answer beans by their text answer, ascending and ignoring case.
 */
package com.zennoza.teacher.activity;

import android.text.TextUtils;

import com.zennoza.teacher.common.ClassPracticesRateInfo;

import java.util.Comparator;

final class ClassPracticesAnswerAscComparator implements Comparator {
    final ClassPracticesRateListActivity activity;

    ClassPracticesAnswerAscComparator(ClassPracticesRateListActivity classPracticesRateListActivity) {
        this.activity = classPracticesRateListActivity;
    }

    @Override
    public final int compare(Object lhs, Object rhs) {
        return compareAnswers((ClassPracticesRateInfo.AnswersBean) lhs, (ClassPracticesRateInfo.AnswersBean) rhs);
    }

    private int compareAnswers(ClassPracticesRateInfo.AnswersBean lhs, ClassPracticesRateInfo.AnswersBean rhs) {
        // TextUtils.isEmpty also covers null, so a pair where either text is null or empty
        // compares as equal. For example, apple against Banana compares negative, so apple sorts
        // first.
        if (TextUtils.isEmpty(lhs.getTextAnswer()) || TextUtils.isEmpty(rhs.getTextAnswer())) {
            return 0;
        }
        return lhs.getTextAnswer().compareToIgnoreCase(rhs.getTextAnswer());
    }
}
