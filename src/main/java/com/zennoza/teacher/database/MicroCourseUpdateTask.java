/*
 * Refreshes the score, vote count and stage of stored micro courses, and inserts courses not yet
 * stored. For each list entry, run checks the courseId with DatabaseController.hasMicroCourseById.
 * If the course exists, only totalScore, numberOfVotes and stage are updated through the content
 * resolver. Otherwise the whole course is passed to DatabaseController.insertMicroCourse.
 */
package com.zennoza.teacher.database;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;

import com.zennoza.teacher.common.MicroCourseInfo;
import com.zennoza.teacher.log.AppLogger;

import java.util.List;

final class MicroCourseUpdateTask implements Runnable
{
    final DatabaseController dao;
    final Context             context;
    final List                courses;

    MicroCourseUpdateTask(DatabaseController dao, Context context, List courses)
    {
        this.dao = dao;
        this.context = context;
        this.courses = courses;
    }

    @Override
    public final void run()
    {
        // One ContentValues is reused, and each course overwrites the same three keys before its
        // update.
        ContentValues values = new ContentValues();
        ContentResolver contentResolver = context.getContentResolver();
        int size = courses.size();
        int updateCount = 0;
        for (int i = 0; i < size; i++) {
            MicroCourseInfo info = (MicroCourseInfo) courses.get(i);
            values.put("totalScore",
                    info.totalScore);
            values.put("numberOfVotes",
                    info.numberOfVotes);
            values.put("stage", info.stage);
            boolean isExist = DatabaseController.hasMicroCourseById(
                    context, info.courseId);
            if (isExist) {
                // Rows are matched by courseId passed as a string argument, so courseId 17 gives
                // {"17"}.
                updateCount = contentResolver.update(
                        UriContract.MicroCourseUris.notifyFalseUri, values,
                        "courseId=?",
                        new String[] { String.valueOf(info.courseId) });
            } else {
                DatabaseController.insertMicroCourse(context,
                        (MicroCourseInfo) courses.get(i));
            }
            AppLogger.debug("-------------updateCount = " + updateCount);
        }
    }
}
