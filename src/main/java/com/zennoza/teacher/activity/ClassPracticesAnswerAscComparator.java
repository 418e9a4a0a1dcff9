package com.zennoza.teacher.activity;

import android.text.TextUtils;

import com.zennoza.teacher.common.ClassPracticesRateInfo;

import java.util.Comparator;

/**
 * Orders answers by text ascending, ignoring case, so "b" comes before "C". When either text is
 * null or empty, the pair returns 0 and counts as equal.
 */
final class ClassPracticesAnswerAscComparator implements Comparator {
    final ClassPracticesRateListActivity activity;

    ClassPracticesAnswerAscComparator(ClassPracticesRateListActivity classPracticesRateListActivity) {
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
        return answersBean.getTextAnswer().compareToIgnoreCase(answersBean2.getTextAnswer());
    }
}
