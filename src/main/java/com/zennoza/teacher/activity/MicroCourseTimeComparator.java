package com.zennoza.teacher.activity;

import com.zennoza.teacher.common.MicroCourseInfo;

import java.util.Comparator;

final class MicroCourseTimeComparator implements Comparator {
    final SearchKnowledgeActivity activity;

    MicroCourseTimeComparator(SearchKnowledgeActivity searchKnowledgeActivity) {
        activity = searchKnowledgeActivity;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        // Orders by createTime, newest first. Equal times compare as 0.
        return ((MicroCourseInfo) obj).createTime < ((MicroCourseInfo) obj2).createTime ? 1 : (((MicroCourseInfo) obj).createTime > ((MicroCourseInfo) obj2).createTime ? -1 : 0);
    }
}
