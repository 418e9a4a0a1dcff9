/*
 * Handles confirmation of the sync dialog by pushing every course that has not been synchronized.
 * Courses whose local status is "complete" are sent as a type 1 request. Courses with any other
 * status except "none" have their videos uploaded first. An empty or null course list shows a
 * "nothing to sync" toast instead.
 */
package com.zennoza.teacher.fragment;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.Toast;

import com.zennoza.teacher.common.MicroCourseInfo;
import com.zennoza.teacher.database.DatabaseController;
import com.zennoza.teacher.network.request.MicroCourseRequest;

final class SyncClickListener implements DialogInterface.OnClickListener {

    final MicroCourseFragment fragment;

    SyncClickListener(MicroCourseFragment microCourseFragment) {
        fragment = microCourseFragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        final MicroCourseFragment f = this.fragment;

        if (f.courseList != null && f.courseList.size() > 0) {
            // The toast is shown once, before the loop, not once per course.
            Toast.makeText(f.activity, "正在后台进行同步!", Toast.LENGTH_SHORT).show();
            int size = f.courseList.size();

            for (int i = 0; i < size; i++) {
                MicroCourseInfo course = f.courseList.get(i);
                // Courses with no courseCode are skipped, as are those whose isSynchronized is not
                // 0.
                if (!TextUtils.isEmpty(course.courseCode)) {
                    if (course.isSynchronized == 0) {
                        DatabaseController.getInstance();
                        String status = DatabaseController.getCompleteStatus(f.activity, "",
                                course.courseCode);
                        if ("complete".equals(status)) {
                            MicroCourseRequest request = new MicroCourseRequest(f.activity, course, 1);
                            f.sendRequest(request);
                        } else if (!"none".equals(status)) {
                            f.uploadCourseVideos(course);
                        }
                    }
                }
            }
        } else {
            Toast.makeText(f.activity, "没有需要同步的数据!", Toast.LENGTH_SHORT).show();
        }
    }
}
