/*
 * Loads one user's micro courses that are not drafts and have not been synchronized, and returns
 * them through a callback. The constructor fixes draft to false, so run queries the micro-course
 * URI with that userId, isDraft "0" and isSynchronized "0", newest createTime first. Each cursor
 * row is copied into a new MicroCourseInfo and the list goes to
 * callback.onQueryMicroCourseInfoDatas. When nothing matches or the read throws, the callback gets
 * null instead. The cursor is closed on every path once the query has been attempted.
 */
package com.zennoza.teacher.database;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;

import com.zennoza.teacher.common.MicroCourseInfo;
import com.zennoza.teacher.common.MicroCourseInfoCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取未同步的微课
 */
final class MicroCourseUnsyncedQueryTask implements Runnable
{
    final DatabaseController dao;
    
    final Context            context;
    /**
     * Set only by the constructor, always to false, which selects isDraft "0" in run.
     */
    final boolean            draft;
    /**
     * Bound as the first selection argument, so it is passed as a parameter and never spliced into
     * the SQL text.
     */
    final String             userId;
    /**
     * Gets the list of matching courses, or null when no row matches or reading fails.
     */
    final MicroCourseInfoCallback callback;

    /**
     * Takes no draft flag, so every instance asks for non-draft rows.
     */
    MicroCourseUnsyncedQueryTask(DatabaseController dao,
            Context context, String userId,
                    MicroCourseInfoCallback callback)
    {
        this.dao = dao;
        this.context = context;
        this.draft = false;
        this.userId = userId;
        this.callback = callback;
    }

    @Override
    public final void run()
    {
        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = null;
        // Records that the callback has already been invoked, so an exception thrown from inside
        // the callback is not answered in the catch block with a second, null delivery.
        boolean delivered = false;
        try {
            // For userId "42" the selection arguments become {"42", "0", "0"}: the course must
            // belong to that user, must not be a draft and must have isSynchronized 0. Rows are
            // ordered by createTime descending, so the newest unsynchronized course comes first.
            if (draft)
                cursor = contentResolver
                        .query(UriContract.MicroCourseUris.notifyFalseUri, null,
                                "userId=?  and isDraft=? and isSynchronized=?", new String[] { userId,
                                        "1", "0" },
                                "createTime desc");
            else
                cursor = contentResolver
                        .query(UriContract.MicroCourseUris.notifyFalseUri, null,
                                "userId=? and isDraft=? and isSynchronized=?", new String[] { userId,
                                        "0", "0" },
                                "createTime desc");

            // A null cursor and a zero-row cursor are both reported as null, never as an empty
            // list, so a delivered list always holds at least one course.
            if ((cursor != null) && (cursor.getCount() > 0)) {
                List<MicroCourseInfo> courses = new ArrayList<MicroCourseInfo>();
                // A fresh cursor sits before the first row, so moveToNext visits every row exactly
                // once in the provider's sort order.
                while (cursor.moveToNext()) {
                    MicroCourseInfo course = new MicroCourseInfo();
                    // Column positions are looked up by name for each row, and the null projection
                    // requests every column, so the mapping does not depend on the table's column
                    // order.
                    int courseIdIndex = cursor
                            .getColumnIndex("courseId");
                    int courseCodeIndex = cursor
                            .getColumnIndex("courseCode");
                    int userIdIndex = cursor
                            .getColumnIndex("userId");
                    int usernameIndex = cursor
                            .getColumnIndex("username");
                    int userHeaderIndex = cursor
                            .getColumnIndex("userHeader");
                    int titleIndex = cursor
                            .getColumnIndex("title");
                    int descriptionIndex = cursor
                            .getColumnIndex("description");
                    int questionIdsIndex = cursor
                            .getColumnIndex("questionIds");
                    int coverIdIndex = cursor
                            .getColumnIndex("coverId");
                    int subjectNameIndex = cursor
                            .getColumnIndex("subjectName");
                    int knowledgePointIndex = cursor
                            .getColumnIndex("knowledgePoint");
                    int videoIdsIndex = cursor
                            .getColumnIndex("videoIds");
                    int priceIndex = cursor
                            .getColumnIndex("price");
                    int topicPictureNamesIndex = cursor
                            .getColumnIndex("topicPictureNames");
                    int videoPathsIndex = cursor
                            .getColumnIndex("videoPaths");
                    int coverPicturePathIndex = cursor
                            .getColumnIndex("coverPicturePath");
                    int uploadIdIndex = cursor
                            .getColumnIndex("uploadId");
                    int createTimeIndex = cursor
                            .getColumnIndex("createTime");
                    int isDraftIndex = cursor
                            .getColumnIndex("isDraft");
                    int isSynchronizedIndex = cursor
                            .getColumnIndex("isSynchronized");
                    int topicIdIndex = cursor
                            .getColumnIndex("topicId");
                    int receiverIdsIndex = cursor
                            .getColumnIndex("receiverIds");
                    int sendForKnowledgeIndex = cursor
                            .getColumnIndex("sendForKnowledge");
                    int topicUrlOneIndex =  cursor
                            .getColumnIndex("topicUrlOne");
                    int topicUrlTwoIndex =  cursor
                            .getColumnIndex("topicUrlTwo");
                    int topicUrlThreeIndex =  cursor
                            .getColumnIndex("topicUrlThree");
                    int videoIdOneIndex =  cursor
                            .getColumnIndex("videoIdOne");
                    int videoIdTwoIndex =  cursor.getColumnIndex("videoIdTwo");
                     int videoIdThreeIndex =  cursor
                            .getColumnIndex("videoIdThree");
                     int userTypeIndex =  cursor
                             .getColumnIndex("userType");
                      int stageIndex =  cursor
                              .getColumnIndex("stage");
                       int totalScoreIndex =  cursor
                               .getColumnIndex("totalScore");
                       int numberOfVotesIndex =  cursor
                               .getColumnIndex("numberOfVotes");
                       int videoTimeIndex =  cursor
                               .getColumnIndex("videoTime");
                      int questionIdIndex =  cursor
                              .getColumnIndex("questionId");
                    // Each getter matches the MicroCourseInfo field type: createTime is read as a
                    // long, price and totalScore as floats, the other numeric fields as ints and
                    // the rest as strings.
                    course.courseId = cursor.getInt(courseIdIndex);
                    course.courseCode = cursor.getString(courseCodeIndex);
                    course.userId = cursor.getInt(userIdIndex);
                    course.username = cursor.getString(usernameIndex);
                    course.userHeader = cursor.getString(userHeaderIndex);
                    course.title = cursor.getString(titleIndex);
                    course.description = cursor.getString(descriptionIndex);
                    course.questionIds = cursor.getString(questionIdsIndex);
                    course.topicId =  cursor.getInt(topicIdIndex);
                    course.coverId = cursor.getString(coverIdIndex);
                    course.subjectName = cursor.getString(subjectNameIndex);
                    course.knowledgePoint = cursor
                            .getString(knowledgePointIndex);
                    course.videoIds = cursor.getString(videoIdsIndex);
                    course.price = cursor.getFloat(priceIndex);
                    course.topicPictureNames = cursor
                            .getString(topicPictureNamesIndex);
                    course.videoPaths = cursor.getString(videoPathsIndex);
                    course.coverPicturePath = cursor
                            .getString(coverPicturePathIndex);
                    course.uploadId = cursor.getString(uploadIdIndex);
                    course.createTime = cursor.getLong(createTimeIndex);
                    course.isDraft = cursor.getInt(isDraftIndex);
                    course.isSynchronized = cursor.getInt(isSynchronizedIndex);
                    course.receiverIds = cursor.getString(receiverIdsIndex);
                    course.sendForKnowledge = cursor.getInt(sendForKnowledgeIndex);
                    int sendForSimilarityIndex = cursor.getColumnIndex("sendForSimilarity");
                    course.sendForSimilarity = cursor.getInt(sendForSimilarityIndex);
                    // canBeShared is the only column tested for absence. When getColumnIndex
                    // returns -1 the course defaults to shareable. Otherwise it is shareable only
                    // when the stored value is exactly 1, so 0 or 2 both give false.
                    int canBeSharedIndex = cursor.getColumnIndex("canBeShared");
                    course.tempCanBeShared = (canBeSharedIndex == -1 || cursor.getInt(canBeSharedIndex) == 1) ? true : false;
                    course.topicUrlOne = cursor.getString(topicUrlOneIndex);
                    course.topicUrlTwo = cursor.getString(topicUrlTwoIndex);
                    course.topicUrlThree = cursor.getString(topicUrlThreeIndex);
                    course.videoIdOne = cursor.getString(videoIdOneIndex);
                    course.videoIdTwo = cursor.getString(videoIdTwoIndex);
                    course.videoIdThree = cursor.getString(videoIdThreeIndex);
                    course.userType = cursor.getString(userTypeIndex);
                    course.stage = cursor.getString(stageIndex);
                    course.totalScore = cursor.getFloat(totalScoreIndex);
                    course.numberOfVotes = cursor.getInt(numberOfVotesIndex);
                    course.videoTime = cursor.getInt(videoTimeIndex);
                    course.questionId = cursor.getInt(questionIdIndex);
                    // Courses are appended in cursor order, so the list keeps the createTime
                    // descending order of the query.
                    courses.add(course);
                }
                delivered = true;
                callback.onQueryMicroCourseInfoDatas(courses);
            } else {
                delivered = true;
                callback.onQueryMicroCourseInfoDatas(null);
            }
        } catch (Exception e) {
            // Reached when the query or a row read throws before any delivery, so the caller still
            // gets a result, null, instead of none.
            if (!delivered)
                callback.onQueryMicroCourseInfoDatas(null);
            // The trace is printed after the fallback delivery, so the callback is answered first.
            e.printStackTrace();
        } finally {
            // Closes the cursor whether rows were read, none matched or an exception was thrown.
            if (cursor != null)
                cursor.close();
        }
    }
}
