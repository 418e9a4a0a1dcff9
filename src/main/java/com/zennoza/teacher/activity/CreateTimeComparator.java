package com.zennoza.teacher.activity;

import com.zennoza.teacher.common.CreateTopicInfo;

import java.util.Comparator;

/**
 * Sorts by create time descending. For example, 200 comes before 100, and equal times compare as
 * 0.
 */
final class CreateTimeComparator implements Comparator {
    final NewTopicObserver observer;

    CreateTimeComparator(NewTopicObserver observer) {
        this.observer = observer;
    }

    public final int compare(Object obj, Object obj1) {
        CreateTopicInfo createtopicinfo = (CreateTopicInfo) obj;
        CreateTopicInfo createtopicinfo1 = (CreateTopicInfo) obj1;
        long i = createtopicinfo1.getCreateTime();
        long j = createtopicinfo.getCreateTime();
        if (i > j)
            return 1;
        return createtopicinfo1.getCreateTime() != createtopicinfo.getCreateTime() ? -1 : 0;
    }
}
