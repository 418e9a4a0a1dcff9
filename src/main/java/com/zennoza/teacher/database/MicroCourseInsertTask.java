/*
 * Writes a batch of MicroCourseInfo objects into the micro_course table within one SQLite
 * transaction and reports the outcome through MicroCourseListRequest.Callback. run compiles a
 * single insert statement. It skips each course whose courseId
 * DatabaseController.hasMicroCourseById already finds, and binds and inserts the rest. The
 * transaction is marked successful only after the whole list is processed, so an exception rolls
 * back every row of the batch and leads to onFailure. Otherwise onSuccess follows the commit.
 */
package com.zennoza.teacher.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import com.zennoza.teacher.common.MicroCourseInfo;
import com.zennoza.teacher.network.request.MicroCourseListRequest;

import java.util.List;

final class MicroCourseInsertTask implements Runnable
{
    final DatabaseController dao;
    
    final SQLiteDatabase database;
    /**
     * Raw list whose elements are cast to MicroCourseInfo; any other element type throws and ends
     * in onFailure.
     */
    final List             courses;
    final Context          context;
    final MicroCourseListRequest.Callback callback;
    MicroCourseInsertTask(DatabaseController dao, SQLiteDatabase database,
            List courses, Context context, MicroCourseListRequest.Callback callback)
    {
        this.dao = dao;
        this.database = database;
        this.courses = courses;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public final void run()
    {
        try {
            long start = System.currentTimeMillis();
            // One compiled statement is reused for every row. Its 27 placeholders match the column
            // list by position, so bind index n fills the n-th named column and both lists must
            // change together.
            SQLiteStatement sqLiteStatement = database
                    .compileStatement("insert into micro_course (courseId,courseCode,userId,username,userHeader,title,description,questionIds,topicId,coverId,subjectName,knowledgePoint,videoIds,price,topicPictureNames,videoPaths,coverPicturePath,uploadId,createTime,isSynchronized,isDraft,userType,stage,totalScore,numberOfVotes,videoTime,questionId) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
            database.beginTransaction();
            try {
            int size = courses.size();
            for (int i = 0; i < size; i++) {
                MicroCourseInfo info = (MicroCourseInfo) courses.get(i);
                // Courses already stored are skipped rather than overwritten.
                boolean isExist = DatabaseController.hasMicroCourseById(
                        context, info.courseId);
                if (!isExist) {
                    // Every value is bound as text, with numbers turned into strings first:
                    // courseId 17 becomes "17" and price 9.5f becomes "9.5".
                    sqLiteStatement.bindString(1, "" + info.courseId);
                    sqLiteStatement.bindString(2, info.courseCode);
                    sqLiteStatement.bindString(3, "" + info.userId);
                    // bindString rejects null, so these optional fields become "" when null or
                    // empty. The other strings are bound as they are, and a null among them throws
                    // and rolls back the batch.
                    sqLiteStatement.bindString(4,
                            TextUtils.isEmpty(info.username)?"":info.username);
                    sqLiteStatement.bindString(5, TextUtils
                            .isEmpty(info.userHeader)?"":info.userHeader);
                    sqLiteStatement.bindString(6, info.title);
                    sqLiteStatement.bindString(7, info.description);
                    sqLiteStatement.bindString(8, info.questionIds);
                    sqLiteStatement.bindString(9, "" + info.topicId);
                    sqLiteStatement.bindString(10, info.coverId);
                    sqLiteStatement.bindString(11, info.subjectName);
                    sqLiteStatement.bindString(12, info.knowledgePoint);
                    sqLiteStatement.bindString(13, info.videoIds);
                    sqLiteStatement.bindString(14, "" + info.price);
                    sqLiteStatement.bindString(15, TextUtils
                            .isEmpty(info.topicPictureNames)?"":info.topicPictureNames);
                    sqLiteStatement.bindString(16, info.videoPaths);
                    sqLiteStatement.bindString(17, TextUtils
                            .isEmpty(info.coverPicturePath)?"":info.coverPicturePath);
                    sqLiteStatement.bindString(18, TextUtils
                            .isEmpty(info.uploadId)?"":info.uploadId);
                    sqLiteStatement.bindString(19, "" + info.createTime);
                    sqLiteStatement.bindString(20, "" + info.isSynchronized);
                    sqLiteStatement.bindString(21, "" + info.isDraft);
                    sqLiteStatement.bindString(22, info.userType);
                    sqLiteStatement.bindString(23, info.stage);
                    sqLiteStatement.bindString(24, String.valueOf(info.totalScore));
                    sqLiteStatement.bindString(25, String.valueOf(info.numberOfVotes));
                    sqLiteStatement.bindString(26, String.valueOf(info.videoTime));
                    sqLiteStatement.bindString(27, String.valueOf(info.questionId));
                    sqLiteStatement.executeInsert();
                }
            }
            long end = System.currentTimeMillis();
            // Reached only when every row went through; without it endTransaction rolls back.
            database.setTransactionSuccessful();
            } finally {
                // The transaction is ended before the statement is closed, on both the normal and
                // the exception path.
                database.endTransaction();
                sqLiteStatement.close();
            }
            callback.onSuccess();
        } catch (Exception e) {
            e.printStackTrace();
            callback.onFailure();
        }
    }
}
