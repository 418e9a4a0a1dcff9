/*
 * Orders MicroCourseInfo objects for SearchKnowledgeActivity by their createTime field.
 */
package com.zennoza.teacher.activity;

import com.zennoza.teacher.common.MicroCourseInfo;

import java.util.Comparator;

final class MicroCourseTimeComparator implements Comparator {
    final SearchKnowledgeActivity activity;

    MicroCourseTimeComparator(SearchKnowledgeActivity searchKnowledgeActivity) {
        activity = searchKnowledgeActivity;
    }

    /**
     * Both arguments are cast, so any other element type throws ClassCastException. Example:
     * createTime 200 against 100 gives -1, placing 200 first. Comparing rather than subtracting
     * keeps far-apart values from overflowing.
     */
    @Override
    public final int compare(Object first, Object second) {
        // Orders by createTime, newest first. Equal times compare as 0.
        return ((MicroCourseInfo) first).createTime < ((MicroCourseInfo) second).createTime ? 1 : (((MicroCourseInfo) first).createTime > ((MicroCourseInfo) second).createTime ? -1 : 0);
    }
}
