/*
 * Merges the unsynced courses found locally into the fragment's course list and then sends message
 * 9 in every case. The handler then updates the sync button and reloads the list. A non-empty
 * result replaces the contents of unsyncedList and is placed in courseList before sorting by time.
 * An empty or null result only clears unsyncedList.
 */
package com.zennoza.teacher.fragment;

import com.zennoza.teacher.common.MicroCourseInfo;
import com.zennoza.teacher.common.MicroCourseInfoCallback;

import java.util.ArrayList;
import java.util.List;

final class MicroCourseMergeCallback implements MicroCourseInfoCallback {

    final MicroCourseFragment fragment;

    MicroCourseMergeCallback(MicroCourseFragment microCourseFragment) {
        fragment = microCourseFragment;
    }

    @Override
    public final void onQueryMicroCourseInfoDatas(List<MicroCourseInfo> unsyncedList) {
        if (unsyncedList != null && unsyncedList.size() > 0) {
            final MicroCourseFragment f = this.fragment;

            if (unsyncedList != null && unsyncedList.size() > 0) {
                if (f.unsyncedList == null) {
                    // The first non-empty result is adopted as unsyncedList itself. Later results
                    // are copied into the existing list.
                    f.unsyncedList = unsyncedList;
                } else {
                    f.unsyncedList.clear();
                    f.unsyncedList.addAll(unsyncedList);
                }

                if (f.courseList == null) {
                    // courseList holds its own copy, so it stays a separate object from
                    // unsyncedList.
                    f.courseList = new ArrayList<MicroCourseInfo>(unsyncedList);
                    f.sortByTime();
                } else {
                    // Put the unsynced courses in front of the existing ones
                    int size = unsyncedList.size();
                    for (int i = 0; i < size; i++) {
                        MicroCourseInfo course1 = unsyncedList.get(i);

                        // Example: unsynced [A, B] and courseList [X, Y] give [A, B, X, Y].
                        // sortByTime then reorders that whole list.
                        f.courseList.add(i, course1);
                    }
                    f.sortByTime();
                }
            }
        } else {
            if (fragment.unsyncedList != null && fragment.unsyncedList.size() > 0) {
                // An empty query means nothing is left unsynced, so the old entries are cleared.
                // The sync button check in message 9 then sees an empty list.
                fragment.unsyncedList.clear();
            }
        }
        // Sent after both branches, so the reload in message 9 happens whether or not anything was
        // merged.
        fragment.handler.sendEmptyMessage(9);
    }
}
