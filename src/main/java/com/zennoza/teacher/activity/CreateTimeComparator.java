/*
 * Orders topics newest first by creation time, for the sort in NewTopicObserver.
 */
package com.zennoza.teacher.activity;

import com.zennoza.teacher.common.CreateTopicInfo;

import java.util.Comparator;

final class CreateTimeComparator implements Comparator {
    final NewTopicObserver observer;

    CreateTimeComparator(NewTopicObserver observer) {
        this.observer = observer;
    }

    public final int compare(Object lhs, Object rhs) {
        CreateTopicInfo first = (CreateTopicInfo) lhs;
        CreateTopicInfo second = (CreateTopicInfo) rhs;
        long secondTime = second.getCreateTime();
        long firstTime = first.getCreateTime();
        // With the first topic at 5 and the second at 9 this returns 1, so the topic created at 9
        // sorts ahead; equal times return 0.
        if (secondTime > firstTime)
            return 1;
        return second.getCreateTime() != first.getCreateTime() ? -1 : 0;
    }
}
