/*
 * Orders MicroCourseInfo objects by createTime, with larger values first. The fragment field is
 * stored but never read.
 */
package com.zennoza.teacher.fragment;

import com.zennoza.teacher.common.MicroCourseInfo;

import java.util.Comparator;

final class MicroCourseTimeComparator implements Comparator {
    final MicroCourseFragment fragment;

    MicroCourseTimeComparator(MicroCourseFragment fragment) {
        this.fragment = fragment;
    }

    // newest first
    @Override
    public final int compare(Object lhs, Object rhs) {
        if (((MicroCourseInfo) lhs).createTime == ((MicroCourseInfo) rhs).createTime) {
            return 0;
        }
        // Equal times already returned 0, so here <= only covers lhs being earlier. For example,
        // 100 against 200 gives 1, which puts 100 after 200.
        return ((MicroCourseInfo) lhs).createTime <= ((MicroCourseInfo) rhs).createTime ? 1 : -1;
    }
}
