package com.zennoza.teacher.activity;

import android.text.TextUtils;

import com.zennoza.teacher.common.ClassPracticesRateInfo;

import java.util.Comparator;

/**
 * The ascending rule with the operands swapped, giving descending order ignoring case, so "C"
 * comes before "b". A null or empty text on either side compares equal.
 */
final class ClassPracticesAnswerDescComparator implements Comparator {
    final ClassPracticesRateListActivity activity;

    ClassPracticesAnswerDescComparator(ClassPracticesRateListActivity classPracticesRateListActivity) {
        this.activity = classPracticesRateListActivity;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        return compareAnswers((ClassPracticesRateInfo.AnswersBean) obj, (ClassPracticesRateInfo.AnswersBean) obj2);
    }

    private int compareAnswers(ClassPracticesRateInfo.AnswersBean answersBean, ClassPracticesRateInfo.AnswersBean answersBean2) {
        if (TextUtils.isEmpty(answersBean.getTextAnswer()) || TextUtils.isEmpty(answersBean2.getTextAnswer())) {
            return 0;
        }
        return answersBean2.getTextAnswer().compareToIgnoreCase(answersBean.getTextAnswer());
    }
}
