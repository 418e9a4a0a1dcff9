/*
 * Orders teacher topics newest first by creation time; TeacherTopicObserver uses it to sort the
 * fragment's topics after each page is added.
 */
package com.zennoza.teacher.activity;

import com.zennoza.teacher.common.CreateTopicInfo;

import java.util.Comparator;

final class TeacherTopicCreateTimeComparator implements Comparator {
    final TeacherTopicObserver observer;

    TeacherTopicCreateTimeComparator(TeacherTopicObserver teachertopicobserver) {
        observer = teachertopicobserver;
    }

    public final int compare(Object first, Object second) {
        CreateTopicInfo firstTopic = (CreateTopicInfo) first;
        CreateTopicInfo secondTopic = (CreateTopicInfo) second;
        long secondTime = secondTopic.getCreateTime();
        long firstTime = firstTopic.getCreateTime();
        // With the first topic at 3 and the second at 8 this returns 1, putting the later one
        // first; equal times return 0, and the remaining case returns -1.
        if (secondTime > firstTime)
            return 1;
        return secondTopic.getCreateTime() != firstTopic.getCreateTime() ? -1 : 0;
    }

}
