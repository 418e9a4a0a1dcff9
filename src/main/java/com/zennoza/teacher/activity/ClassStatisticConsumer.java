/*
 * Consumer that writes a ClassStatisticInfo into four counters of ClassDetailActivityNew:
 * students, spoken topics, analysis reports and class courses.
 */
package com.zennoza.teacher.activity;

import com.zennoza.teacher.common.ClassStatisticInfo;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

final class ClassStatisticConsumer implements Consumer
{
    final ClassDetailActivityNew activity;

    ClassStatisticConsumer(ClassDetailActivityNew activity)
    {
        this.activity = activity;
    }

    @Override
    public final void accept(@NonNull Object o) throws Exception
    {
        ClassStatisticInfo info = (ClassStatisticInfo) o;
        // All four views are set on every call, so an empty info object still overwrites the
        // numbers shown earlier.
        activity.classDetailMoreStudentCountTv.setText(String.valueOf(info.getStudent()));
        activity.classDetailMoreToSpeakCountTv.setText(String.valueOf(info.getSpoken_topic()));
        activity.tvLearnReprotNumber.setText(String.valueOf(info.getAnalysisReportNum()));
        activity.tvClassMicNumber.setText(String.valueOf(info.getClassCourseNum()));
    }
}
