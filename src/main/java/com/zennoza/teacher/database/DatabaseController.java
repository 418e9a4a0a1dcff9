/*
 * Stores and reads the app's local records: micro-courses, MiaoJiang entries, the single signed-in
 * user, subjects, grades, tags and knowledge points. Most reads and single-row writes go through
 * the ContentResolver using UriContract URIs and run on the caller's thread. The bulk inserts for
 * subjects, grades and tags compile statements against the provider's writable SQLiteDatabase
 * inside one transaction. The instance methods wrap their work in task Runnables and hand them to
 * one shared background HandlerThread, so those tasks run one after another in posting order. Most
 * failures are caught, printed and reported only as a false, zero, null, empty or "none" result,
 * so callers must check return values rather than expect exceptions.
 */
package com.zennoza.teacher.database;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.text.TextUtils;

import com.zennoza.teacher.activity.ClientApplication;
import com.zennoza.teacher.activity.TagActivity;
import com.zennoza.teacher.common.GradeInfo;
import com.zennoza.teacher.common.KnowledgePointInsertCallback;
import com.zennoza.teacher.common.KnowledgePointsCallback;
import com.zennoza.teacher.common.KnowledgePointsInfo;
import com.zennoza.teacher.common.MiaoJiangCallBack;
import com.zennoza.teacher.common.MiaoJiangInfo;
import com.zennoza.teacher.common.MicroCourseInfo;
import com.zennoza.teacher.common.MicroCourseInfoCallback;
import com.zennoza.teacher.common.SubjectInfo;
import com.zennoza.teacher.common.TagInfo;
import com.zennoza.teacher.common.UserInfo;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.model.ItemDefineSortData;
import com.zennoza.teacher.network.request.MicroCourseListRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Singleton holder with a private constructor, so every caller shares the one instance and,
 * through the static fields, the same loader thread and Handler. Static methods work synchronously
 * on the caller's thread, while the instance methods that take callbacks defer their work to the
 * loader thread.
 */
public final class DatabaseController {
    /**
     * Created eagerly when the class loads. The instance has no fields of its own, so all shared
     * state lives in the static loader thread and Handler.
     */
    private static final DatabaseController instance = new DatabaseController();

    /**
     * Single background thread shared by every task this class posts. Because there is one thread,
     * posted tasks never overlap and run in the order they were posted.
     */
    private static final HandlerThread loaderThread;

    /**
     * Bound to the loader thread's Looper, so a Runnable posted here runs on that thread rather
     * than on the poster's thread.
     */
    private static final Handler      loaderHandler;

    static {
        // The thread is started before getLooper is called, because a HandlerThread that is not
        // yet alive has no Looper to hand to the Handler.
        loaderThread = new HandlerThread("application-loader");
        loaderThread.start();
        loaderHandler = new Handler(loaderThread.getLooper());
    }

    /**
     * Private so that getInstance is the only way to reach the shared object.
     */
    private DatabaseController() {
    }

    public static DatabaseController getInstance() {
        return instance;
    }

    /**
     * Builds a MiaoJiangQueryTask and either runs it at once or queues it on the loader thread.
     * When queued, this method returns before the query runs, and the result reaches the caller
     * only through miaojiangCallBack, from whatever thread the task runs on.
     */
    public final void loadMiaoJiangs(Context context, MiaoJiangCallBack miaojiangCallBack) {
        Runnable r = new MiaoJiangQueryTask(this, context, miaojiangCallBack);
        // Run inline when already on the loader thread, otherwise queue it there
        if (loaderThread.getThreadId() == Process.myTid()) {
            r.run();
        } else {
            loaderHandler.post(r);
        }
    }

    /**
     * Returns true only when the provider returns a Uri for the new row. A null miaoJiangInfo
     * returns false without touching the resolver, and any exception from the insert is printed
     * and also gives false.
     */
    public static boolean insertMiaoJiang(Context context, MiaoJiangInfo miaoJiangInfo) {
        boolean result = false;
        if (miaoJiangInfo != null) {
            ContentValues values = new ContentValues();

            ContentResolver resolver = context.getContentResolver();
            Uri uri = UriContract.MiaoJiangInfoUris.miaoJiangInfoUri;
            // The column set and values come entirely from MiaoJiangInfo.onAddToDatabase, so
            // changing what is stored means changing that method, not this one.
            miaoJiangInfo.onAddToDatabase(values);
            try {
                Uri insertedUri = resolver.insert(uri, values);
                result = insertedUri != null ? true : false;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
            }
        }
        return result;
    }

    /**
     * Rewrites every row whose picturePath and audioPath both equal the info's paths, and returns
     * true when at least one row changed. A null info, no match or an exception all give false.
     */
    public static boolean updateMiaoJiangInfo(Context context, MiaoJiangInfo miaoJiangInfo) {
        boolean isValidate = false;
        if (miaoJiangInfo != null) {
            ContentValues values = new ContentValues();
            miaoJiangInfo.onAddToDatabase(values);
            ContentResolver resolver = context.getContentResolver();
            Uri uri = UriContract.MiaoJiangInfoUris.miaoJiangInfoUri;
            try {
                // Both paths must match together: a row with the same picture but a different
                // audio file is left untouched, and every column in values is written, not only
                // changed ones.
                int result = resolver.update(uri, values, "picturePath=? and audioPath=?", new String[] { miaoJiangInfo.picturePath, miaoJiangInfo.audioPath });
                isValidate = result > 0;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
            }
        }
        return isValidate;
    }

    /**
     * Unlike insert and update, a null info throws here instead of returning false. Deletion is
     * keyed on mjVideoPath, so every row sharing that video path is removed at once.
     */
    public static boolean deleteMiaoJiang(Context context, MiaoJiangInfo miaoJiangInfo) {
        boolean result = false;
        if (miaoJiangInfo == null) {
            throw new NullPointerException("MiaoJiangInfo info is null!!!");
        }
        String videoPath = miaoJiangInfo.mjVideoPath;
        ContentResolver resolver = context.getContentResolver();
        AppLogger.debug("----deleteMiaoJiang---videoPath=" + videoPath + ",resolver=" + resolver);
        Uri uri = UriContract.MiaoJiangInfoUris.miaoJiangInfoUri;
        // With an empty or null video path nothing is deleted and the method returns false without
        // querying.
        if (!TextUtils.isEmpty(videoPath)) {
            try {
                int delete = resolver.delete(uri, "mjVideoPath =?", new String[] { videoPath });
                AppLogger.debug("----deleteMiaoJiang---delete=" + delete + ",videoPath=" + videoPath);
                result = delete > 0;
            } catch (Exception e) {
                e.printStackTrace();
                AppLogger.debug("----deleteMiaoJiang---e=" + e);
            } finally {
            }
            AppLogger.debug("----deleteMiaoJiang---result=" + result);
        }
        return result;
    }

    /**
     * A null list does nothing and never invokes the callback, so callers waiting on it must not
     * pass null. The writable database is fetched on the caller's thread and the same handle is
     * given to the task.
     */
    public final void saveMicroCourses(Context context, List<MicroCourseInfo> courseInfoInfos, MicroCourseListRequest.Callback callback) {
        if (courseInfoInfos != null) {
            // The database is opened through the application's provider and its helper, bypassing
            // the ContentResolver that the single-row methods use.
            final SQLiteDatabase database = ClientApplication.getInstance().getProvider().getDatabaseHelper().getWritableDatabase();
            Runnable thread = new MicroCourseInsertTask(this, database, courseInfoInfos, context, callback);
            if (loaderThread.getThreadId() == Process.myTid()) {
                thread.run();
            } else {
                loaderHandler.post(thread);
            }
        }
    }

    /**
     * A null or empty list is ignored and no task is created. Unlike saveMicroCourses there is no
     * callback, so completion is not reported.
     */
    public final void refreshMicroCourses(Context context, List<MicroCourseInfo> datas) {
        if (datas != null && datas.size() > 0) {
            Runnable thread = new MicroCourseUpdateTask(this, context, datas);
            if (loaderThread.getThreadId() == Process.myTid()) {
                thread.run();
            } else {
                loaderHandler.post(thread);

            }
        }
    }

    /**
     * Returns false without inserting when a row with the same courseCode already exists, so
     * calling it twice for one course stores it once. True only when the provider returns a Uri
     * for the new row.
     */
    public static boolean insertMicroCourse(Context context, MicroCourseInfo courseInfo) {
        boolean result = false;
        if (courseInfo != null && getMicroCourseByCode(context, courseInfo.courseCode) == null) {
            ContentValues values = new ContentValues();
            ContentResolver resolver = context.getContentResolver();
            // Every micro-course write in this class goes through notifyFalseUri, while
            // hasMicroCourseById reads through notifyTrueUri.
            Uri uri = UriContract.MicroCourseUris.notifyFalseUri;
            courseInfo.onAddToDatabase(values);
            try {
                Uri insertedUri = resolver.insert(uri, values);
                result = insertedUri !=null?true:false;
            } catch (Exception e) {
                e.printStackTrace();
            }finally{
            }
        }
        return result;
    }

    /**
     * Rewrites the stored row with the same courseCode from the caller's object, but first copies
     * the stored topic picture names and the three video id slots plus videoIds into it. A caller
     * therefore cannot change those fields here; updateMicroVideo changes the video ids. The
     * course must already be stored, because the stored copy is dereferenced before the try block.
     */
    public static boolean updateMicroCourse(Context context, MicroCourseInfo courseInfo) {
        boolean result = false;
        ContentValues values = new ContentValues();
        ContentResolver resolver = context.getContentResolver();
        Uri uri = UriContract.MicroCourseUris.notifyFalseUri;
        MicroCourseInfo microInfo = getMicroCourseByCode(context, courseInfo.courseCode);
        // This mutates the caller's courseInfo object, so after the call it holds the stored
        // picture names and video ids, not the ones it was passed with.
        courseInfo.topicPictureNames = microInfo.topicPictureNames;
        courseInfo.videoIdOne = microInfo.videoIdOne;
        courseInfo.videoIdTwo = microInfo.videoIdTwo;
        courseInfo.videoIdThree = microInfo.videoIdThree;
        courseInfo.videoIds = microInfo.videoIds;
        courseInfo.onAddToDatabase(values);
        try {
            // Matched on courseCode alone, so the returned true means at least one row with that
            // code was rewritten.
            int rows = resolver.update(uri, values, "courseCode=?", new String[] { courseInfo.courseCode });
            result = rows > 0;
        } catch (Exception e) {
            e.printStackTrace();
        }finally{
        }
        return result;
    }

    /**
     * A null or empty userId answers at once on the caller's thread with null, so the callback
     * must accept a null list. Otherwise the query is left to MicroCourseUnsyncedQueryTask.
     */
    public final void queryMicroCourses(Context context, String userId, MicroCourseInfoCallback microCourseInfoCallback) {
        if (TextUtils.isEmpty(userId)) {
            microCourseInfoCallback.onQueryMicroCourseInfoDatas(null);
        } else {
            Runnable r = new MicroCourseUnsyncedQueryTask(this, context, userId, microCourseInfoCallback);
            if (loaderThread.getThreadId() == Process.myTid()) {
                r.run();
            } else {
                loaderHandler.post(r);
            }
        }

    }

    /**
     * Same dispatch as queryMicroCourses, with isDraft passed to MicroCourseDraftQueryTask. The
     * empty-userId case likewise calls back with null on the caller's thread.
     */
    public final void queryMicroCoursesFiltered(Context context, String userId, MicroCourseInfoCallback microCourseInfoCallback, boolean isDraft) {
        if (TextUtils.isEmpty(userId)) {
            microCourseInfoCallback.onQueryMicroCourseInfoDatas(null);
        } else {
            Runnable r = new MicroCourseDraftQueryTask(this, context, isDraft, userId, microCourseInfoCallback);
            if (loaderThread.getThreadId() == Process.myTid()) {
                r.run();
            } else {
                loaderHandler.post(r);
            }
        }
    }

    /**
     * Reads the stored row, sets isSynchronized to 1 and writes the whole row back, so every other
     * column is rewritten with the values just read. The course must already be stored, since the
     * lookup result is dereferenced before the try block.
     */
    public static boolean markMicroCourseSynchronized(Context context, String courseCode) {
        boolean result = false;
        ContentValues values = new ContentValues();
        ContentResolver resolver = context.getContentResolver();
        Uri uri = UriContract.MicroCourseUris.notifyFalseUri;
        MicroCourseInfo microCourseInfo = getMicroCourseByCode(context, courseCode);
        microCourseInfo.isSynchronized = 1;
        microCourseInfo.onAddToDatabase(values);
        try {
            int rows = resolver.update(uri, values, "courseCode=?", new String[] { courseCode });
            result = rows > 0;
        } catch (Exception e) {
            e.printStackTrace();
        }finally{
        }
        return result;
    }

    /**
     * Puts videoId into the slot chosen by index (0, 1 or 2) of the course found by uploadId,
     * rebuilds videoIds from the three slots and writes the row. An index outside 0 to 2 changes
     * no slot but still rebuilds and writes. An empty videoId, or no course found, returns false
     * without writing.
     */
    public static boolean updateMicroVideo(Context context, String uploadId, String videoId, int index) {
        boolean result = false;
        AppLogger.debug("-DatabaseController-updateMicroVideoInfo-333-index=" + index + ",videoId=" + videoId);
        if (!TextUtils.isEmpty(videoId)) {
            ContentValues values = new ContentValues();
            ContentResolver resolver = context.getContentResolver();
            Uri uri = UriContract.MicroCourseUris.notifyFalseUri;
            // This lookup matches any row whose uploadId contains the given text, and keeps the
            // last such row if several match.
            MicroCourseInfo microCourseInfo = getMicroCourseByUploadId(context, uploadId);
            if (microCourseInfo != null) {
                if (index == 0) {
                    microCourseInfo.videoIdOne = videoId;
                } else if (index == 1) {
                    microCourseInfo.videoIdTwo = videoId;
                } else if (index == 2) {
                    microCourseInfo.videoIdThree = videoId;
                }
                AppLogger.debug("-DatabaseController-updateMicroVideoInfo--index=" + index + ",videoId=" + videoId + ",videoIdOne=" + microCourseInfo.videoIdOne + ",videoIdTwo=" + microCourseInfo.videoIdTwo + ",videoIdThree=" + microCourseInfo.videoIdThree);
                // videoIds is rebuilt as the non-empty slots in order one, two, three, joined by
                // commas with no empty entries. For example, slots "a", empty and "c" give "a,c";
                // only slot two set to "b" gives "b".
                String videoIdsStr = "";
                if (!TextUtils.isEmpty(microCourseInfo.videoIdOne)) {
                    videoIdsStr = microCourseInfo.videoIdOne;
                }
                if (!TextUtils.isEmpty(microCourseInfo.videoIdTwo)) {
                    if (TextUtils.isEmpty(videoIdsStr)) {
                        videoIdsStr = microCourseInfo.videoIdTwo;
                    } else {
                        videoIdsStr = videoIdsStr + "," + microCourseInfo.videoIdTwo;
                    }
                }
                if (!TextUtils.isEmpty(microCourseInfo.videoIdThree)) {
                    if (TextUtils.isEmpty(videoIdsStr)) {
                        videoIdsStr = microCourseInfo.videoIdThree;
                    } else {
                        videoIdsStr = videoIdsStr + "," + microCourseInfo.videoIdThree;
                    }
                }
                // The stored videoIds value is replaced outright by this rebuilt string, so any id
                // not held in one of the three slots is dropped.
                microCourseInfo.videoIds = videoIdsStr;
                AppLogger.debug("-DatabaseController-updateMicroVideoInfo-444-videoIds=" + videoIdsStr);
                microCourseInfo.onAddToDatabase(values);
                try {
                    // The pattern is the stored uploadId of the row read above, with no '%' around
                    // it, so only rows with that same uploadId are overwritten with these values.
                    int rows = resolver.update(uri, values, "uploadId LIKE ?", new String[] { microCourseInfo.uploadId });
                    result = rows > 0;
                } catch (Exception e) {
                    e.printStackTrace();
                }finally{
                }
            }
        }
        return result;
    }

    /**
     * True when at least one row has this courseId. The cursor is closed here, but exceptions from
     * the query itself are not caught and reach the caller.
     */
    public static boolean hasMicroCourseById(Context context, int courseId) {
        boolean result = false;
        ContentResolver resolver = context.getContentResolver();
        Uri uri = UriContract.MicroCourseUris.notifyTrueUri;
        Cursor cursor = resolver.query(uri, null, "courseId=?", new String[] { String.valueOf(courseId) }, null);
        result = cursor != null && cursor.getCount() > 0;
        if (cursor != null) {
            cursor.close();
        }
        return result;
    }

    /**
     * Finds a course by exact courseCode. Returns null when no row matches or when the query
     * fails, and when several rows match each one overwrites the result, so the last row read is
     * returned.
     */
    private static MicroCourseInfo getMicroCourseByCode(Context context, String courseCode) {
        MicroCourseInfo microCourseInfo = null;
        ContentResolver resolver = context.getContentResolver();
        Uri uri = UriContract.MicroCourseUris.notifyFalseUri;
        Cursor cursor = null;
        try {
            cursor = resolver.query(uri, null, "courseCode=?", new String[] { courseCode }, null);
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    microCourseInfo = new MicroCourseInfo();
                    // Column indexes are looked up by name for each row, and getColumnIndex
                    // returns -1 for a column the cursor does not have.
                    int courseIdCol = cursor.getColumnIndex("courseId"), courseCodeCol = cursor.getColumnIndex("courseCode"), userIdCol = cursor.getColumnIndex("userId"), usernameCol = cursor.getColumnIndex("username"), userHeaderCol = cursor.getColumnIndex("userHeader"), titleCol = cursor.getColumnIndex("title"), descriptionCol = cursor.getColumnIndex("description"), questionIdsCol = cursor.getColumnIndex("questionIds"), coverIdCol = cursor.getColumnIndex("coverId"), subjectNameCol = cursor.getColumnIndex("subjectName"), knowledgePointCol = cursor.getColumnIndex("knowledgePoint"), videoIdsCol = cursor.getColumnIndex("videoIds"), priceCol = cursor.getColumnIndex("price"), topicPictureIdsCol = cursor.getColumnIndex("topicPictureNames"), videoPathsCol = cursor.getColumnIndex("videoPaths"), coverPicturePathCol = cursor.getColumnIndex("coverPicturePath"), uploadIdCol = cursor.getColumnIndex("uploadId"), createTimeCol = cursor.getColumnIndex("createTime"), isDraftCol = cursor.getColumnIndex("isDraft"), isSynchronizedCol = cursor.getColumnIndex("isSynchronized"), topicIdCol = cursor.getColumnIndex("topicId"), receiverIdsCol = cursor.getColumnIndex("receiverIds"), sendForKnowledgeCol = cursor.getColumnIndex("sendForKnowledge"), topicUrlOneCol = cursor.getColumnIndex("topicUrlOne"), topicUrlTwoCol = cursor.getColumnIndex("topicUrlTwo"), topicUrlThreeCol = cursor.getColumnIndex("topicUrlThree"), videoIdOneCol = cursor.getColumnIndex("videoIdOne"), videoIdTwoCol = cursor.getColumnIndex("videoIdTwo"), videoIdThreeCol = cursor.getColumnIndex("videoIdThree"), userTypeCol = cursor.getColumnIndex("userType"), stageCol = cursor.getColumnIndex("stage"), totalScoreCol = cursor.getColumnIndex("totalScore"), numberOfVotesCol = cursor.getColumnIndex("numberOfVotes"), videoTimeCol = cursor.getColumnIndex("videoTime"), questionIdCol = cursor.getColumnIndex("questionId");
                    
                    microCourseInfo.courseId = cursor.getInt(courseIdCol);
                    microCourseInfo.courseCode = cursor.getString(courseCodeCol);
                    microCourseInfo.userId = cursor.getInt(userIdCol);
                    microCourseInfo.username = cursor.getString(usernameCol);
                    microCourseInfo.userHeader = cursor.getString(userHeaderCol);
                    microCourseInfo.title = cursor.getString(titleCol);
                    microCourseInfo.description = cursor.getString(descriptionCol);
                    microCourseInfo.questionIds = cursor.getString(questionIdsCol);
                    microCourseInfo.topicId = cursor.getInt(topicIdCol);
                    microCourseInfo.coverId = cursor.getString(coverIdCol);
                    microCourseInfo.subjectName = cursor.getString(subjectNameCol);
                    microCourseInfo.knowledgePoint = cursor.getString(knowledgePointCol);
                    microCourseInfo.videoIds = cursor.getString(videoIdsCol);
                    microCourseInfo.price = cursor.getFloat(priceCol);
                    microCourseInfo.topicPictureNames = cursor.getString(topicPictureIdsCol);
                    microCourseInfo.videoPaths = cursor.getString(videoPathsCol);
                    microCourseInfo.coverPicturePath = cursor.getString(coverPicturePathCol);
                    microCourseInfo.uploadId = cursor.getString(uploadIdCol);
                    microCourseInfo.createTime = cursor.getLong(createTimeCol);
                    microCourseInfo.isDraft = cursor.getInt(isDraftCol);
                    microCourseInfo.isSynchronized = cursor.getInt(isSynchronizedCol);
                    microCourseInfo.receiverIds = cursor.getString(receiverIdsCol);
                    microCourseInfo.sendForKnowledge = cursor.getInt(sendForKnowledgeCol);
                    // The variable named canBeSharedCol holds the index of the sendForSimilarity
                    // column.
                    int canBeSharedCol = cursor.getColumnIndex("sendForSimilarity");
                    microCourseInfo.sendForSimilarity = cursor.getInt(canBeSharedCol);
                    int canBeShared = cursor.getColumnIndex("canBeShared");
                    // A missing canBeShared column counts as shareable
                    microCourseInfo.tempCanBeShared = (canBeShared == -1 || cursor.getInt(canBeShared) == 1) ? true : false;
                    // The three topic URLs and three video id slots are read separately from the
                    // comma-joined questionIds, videoIds and videoPaths fields above.
                    microCourseInfo.topicUrlOne = cursor.getString(topicUrlOneCol);
                    microCourseInfo.topicUrlTwo = cursor.getString(topicUrlTwoCol);
                    microCourseInfo.topicUrlThree = cursor.getString(topicUrlThreeCol);
                    microCourseInfo.videoIdOne = cursor.getString(videoIdOneCol);
                    microCourseInfo.videoIdTwo = cursor.getString(videoIdTwoCol);
                    microCourseInfo.videoIdThree = cursor.getString(videoIdThreeCol);
                    microCourseInfo.userType = cursor.getString(userTypeCol);
                    microCourseInfo.stage = cursor.getString(stageCol);
                    microCourseInfo.totalScore = cursor.getFloat(totalScoreCol);
                    microCourseInfo.numberOfVotes = cursor.getInt(numberOfVotesCol);
                    microCourseInfo.videoTime = cursor.getInt(videoTimeCol);
                    microCourseInfo.questionId = cursor.getInt(questionIdCol);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return microCourseInfo;
    }

    /**
     * The argument is wrapped in '%' on both sides, so any row whose uploadId contains it matches,
     * not only an equal one. For example "12" matches "12", "a12b" and "312". When several match,
     * the last row read is returned; no match or a failure returns null.
     */
    public static MicroCourseInfo getMicroCourseByUploadId(Context context, String uploadId) {
        MicroCourseInfo microCourseInfo = null;
        ContentResolver resolver = context.getContentResolver();
        Uri uri = UriContract.MicroCourseUris.notifyFalseUri;
        Cursor cursor = null;
        try {
            // Java string concatenation turns a null uploadId into the pattern "%null%", so a null
            // argument does not match every row.
            cursor = resolver.query(uri, null, "uploadId LIKE ?", new String[] { "%" + uploadId + "%" }, null);

            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    microCourseInfo = new MicroCourseInfo();
                    int courseIdCol = cursor.getColumnIndex("courseId"), courseCodeCol = cursor.getColumnIndex("courseCode"), userIdCol = cursor.getColumnIndex("userId"), usernameCol = cursor.getColumnIndex("username"), userHeaderCol = cursor.getColumnIndex("userHeader"), titleCol = cursor.getColumnIndex("title"), descriptionCol = cursor.getColumnIndex("description"), questionIdsCol = cursor.getColumnIndex("questionIds"), coverIdCol = cursor.getColumnIndex("coverId"), subjectNameCol = cursor.getColumnIndex("subjectName"), knowledgePointCol = cursor.getColumnIndex("knowledgePoint"), videoIdsCol = cursor.getColumnIndex("videoIds"), priceCol = cursor.getColumnIndex("price"), topicPictureIdsCol = cursor.getColumnIndex("topicPictureNames"), videoPathsCol = cursor.getColumnIndex("videoPaths"), coverPicturePathCol = cursor.getColumnIndex("coverPicturePath"), uploadIdCol = cursor.getColumnIndex("uploadId"), createTimeCol = cursor.getColumnIndex("createTime"), isDraftCol = cursor.getColumnIndex("isDraft"), isSynchronizedCol = cursor.getColumnIndex("isSynchronized"), topicIdCol = cursor.getColumnIndex("topicId"), receiverIdsCol = cursor.getColumnIndex("receiverIds"), sendForKnowledgeCol = cursor.getColumnIndex("sendForKnowledge"), topicUrlOneCol = cursor.getColumnIndex("topicUrlOne"), topicUrlTwoCol = cursor.getColumnIndex("topicUrlTwo"), topicUrlThreeCol = cursor.getColumnIndex("topicUrlThree"), videoIdOneCol = cursor.getColumnIndex("videoIdOne"), videoIdTwoCol = cursor.getColumnIndex("videoIdTwo"), videoIdThreeCol = cursor.getColumnIndex("videoIdThree"), userTypeCol = cursor.getColumnIndex("userType"), stageCol = cursor.getColumnIndex("stage"), totalScoreCol = cursor.getColumnIndex("totalScore"), numberOfVotesCol = cursor.getColumnIndex("numberOfVotes"), videoTimeCol = cursor.getColumnIndex("videoTime"), questionIdCol = cursor.getColumnIndex("questionId");
                    
                    microCourseInfo.courseId = cursor.getInt(courseIdCol);
                    microCourseInfo.courseCode = cursor.getString(courseCodeCol);
                    microCourseInfo.userId = cursor.getInt(userIdCol);
                    microCourseInfo.username = cursor.getString(usernameCol);
                    microCourseInfo.userHeader = cursor.getString(userHeaderCol);
                    microCourseInfo.title = cursor.getString(titleCol);
                    microCourseInfo.description = cursor.getString(descriptionCol);
                    microCourseInfo.questionIds = cursor.getString(questionIdsCol);
                    microCourseInfo.topicId = cursor.getInt(topicIdCol);
                    microCourseInfo.coverId = cursor.getString(coverIdCol);
                    microCourseInfo.subjectName = cursor.getString(subjectNameCol);
                    microCourseInfo.knowledgePoint = cursor.getString(knowledgePointCol);
                    microCourseInfo.videoIds = cursor.getString(videoIdsCol);
                    microCourseInfo.price = cursor.getFloat(priceCol);
                    microCourseInfo.topicPictureNames = cursor.getString(topicPictureIdsCol);
                    microCourseInfo.videoPaths = cursor.getString(videoPathsCol);
                    microCourseInfo.coverPicturePath = cursor.getString(coverPicturePathCol);
                    microCourseInfo.uploadId = cursor.getString(uploadIdCol);
                    microCourseInfo.createTime = cursor.getLong(createTimeCol);
                    microCourseInfo.isDraft = cursor.getInt(isDraftCol);
                    microCourseInfo.isSynchronized = cursor.getInt(isSynchronizedCol);
                    microCourseInfo.receiverIds = cursor.getString(receiverIdsCol);
                    microCourseInfo.sendForKnowledge = cursor.getInt(sendForKnowledgeCol);
                    int canBeSharedCol = cursor.getColumnIndex("sendForSimilarity");
                    microCourseInfo.sendForSimilarity = cursor.getInt(canBeSharedCol);
                    int canBeShared = cursor.getColumnIndex("canBeShared");
                    // A missing canBeShared column counts as shareable
                    microCourseInfo.tempCanBeShared = (canBeShared == -1 || cursor.getInt(canBeShared) == 1) ? true : false;
                    microCourseInfo.topicUrlOne = cursor.getString(topicUrlOneCol);
                    microCourseInfo.topicUrlTwo = cursor.getString(topicUrlTwoCol);
                    microCourseInfo.topicUrlThree = cursor.getString(topicUrlThreeCol);
                    microCourseInfo.videoIdOne = cursor.getString(videoIdOneCol);
                    microCourseInfo.videoIdTwo = cursor.getString(videoIdTwoCol);
                    microCourseInfo.videoIdThree = cursor.getString(videoIdThreeCol);
                    microCourseInfo.userType = cursor.getString(userTypeCol);
                    microCourseInfo.stage = cursor.getString(stageCol);
                    microCourseInfo.totalScore = cursor.getFloat(totalScoreCol);
                    microCourseInfo.numberOfVotes = cursor.getInt(numberOfVotesCol);
                    microCourseInfo.videoTime = cursor.getInt(videoTimeCol);
                    microCourseInfo.questionId = cursor.getInt(questionIdCol);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return microCourseInfo;
    }

    /**
     * Reads the whole user table with no filter and returns the last row read, or null when the
     * table is empty or the query fails. replaceUserInfo keeps the table at one row, so in normal
     * use that single row is returned.
     */
    public static UserInfo getUserInfo(Context context) {
        UserInfo userInfo = null;
        ContentResolver resolver = context.getContentResolver();
        Uri uri = UriContract.UserInfoUris.userInfoUri;
        Cursor cursor = null;
        try {
            cursor = resolver.query(uri, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    userInfo = new UserInfo();
                    int idCol = cursor.getColumnIndex("id"), userNameCol = cursor.getColumnIndex("userName"), passwordCol = cursor.getColumnIndex("password"), userTypeCol = cursor.getColumnIndex("userType"), genderCol = cursor.getColumnIndex("gender"), phoneNumberCol = cursor.getColumnIndex("phoneNumber"), stageCol = cursor.getColumnIndex("stage"), interestSubjectsCol = cursor.getColumnIndex("interestSubjects"), classIdCol = cursor.getColumnIndex("classId"), signatureCol = cursor.getColumnIndex("signature"), signatureAddress = cursor.getColumnIndex("address"), signatureSchoolId = cursor.getColumnIndex("schoolId"), signatureRegisterTime = cursor.getColumnIndex("registerTime"), signatureLocation = cursor.getColumnIndex("location"), signatureRealName = cursor.getColumnIndex("realName"), signatureAuth = cursor.getColumnIndex("auth"), signaturePaidFlag = cursor.getColumnIndex("paidFlag"), signatureHeaderUrlId = cursor.getColumnIndex("headerUrlId"), signaturePointValue = cursor.getColumnIndex("pointValue"), signatureSchoolName = cursor.getColumnIndex("schoolName"), signatureSchoolAddress = cursor.getColumnIndex("schoolAddress"), signatureSchoolCode = cursor.getColumnIndex("schoolCode"), signaturePlatformAddr =cursor.getColumnIndex("platformAddr"), signatureRank =cursor.getColumnIndex("rank"), signatureVideoDescription =cursor.getColumnIndex("videoDescription"), signatureTeachingFeature =cursor.getColumnIndex("teachingFeature"), signatureSchoolAge =cursor.getColumnIndex("schoolAge"), signatureDegree =cursor.getColumnIndex("degree"), signatureGraduatedSchool =cursor.getColumnIndex("graduatedSchool"), signatureWorkIn =cursor.getColumnIndex("workIn"), signatureContactForCourse =cursor.getColumnIndex("contactForCourse"), signatureTeaNumber =cursor.getColumnIndex("teaNumber");
                    // userId is filled from the "id" column, the same column that updateUserInfo
                    // matches on.
                    userInfo.userId = cursor.getInt(idCol);
                    userInfo.userName = cursor.getString(userNameCol);
                    userInfo.password = cursor.getString(passwordCol);
                    userInfo.userType = cursor.getString(userTypeCol);
                    userInfo.gender = cursor.getString(genderCol);
                    userInfo.phoneNumber = cursor.getString(phoneNumberCol);
                    userInfo.stage = cursor.getString(stageCol);
                    userInfo.interestSubjects = cursor.getString(interestSubjectsCol);
                    userInfo.classId = cursor.getInt(classIdCol);
                    userInfo.signature = cursor.getString(signatureCol);
                    userInfo.address = cursor.getString(signatureAddress);
                    userInfo.schoolId = cursor.getInt(signatureSchoolId);
                    userInfo.registerTime = cursor.getString(signatureRegisterTime);
                    userInfo.location = cursor.getString(signatureLocation);
                    userInfo.realName = cursor.getString(signatureRealName);
                    userInfo.auth = cursor.getString(signatureAuth);
                    // The paidFlag column is stored in the paid_flag field.
                    userInfo.paid_flag = cursor.getString(signaturePaidFlag);
                    userInfo.headerUrlId = cursor.getInt(signatureHeaderUrlId);
                    userInfo.pointValue = cursor.getInt(signaturePointValue);
                    userInfo.schoolName = cursor.getString(signatureSchoolName);
                    userInfo.schoolAddress = cursor.getString(signatureSchoolAddress);
                    userInfo.schoolCode = cursor.getInt(signatureSchoolCode);
                    userInfo.platformAddr = cursor.getString(signaturePlatformAddr);
                    userInfo.rank = cursor.getInt(signatureRank);
                    userInfo.videoDescription = cursor.getString(signatureVideoDescription);
                    userInfo.teachingFeature = cursor.getString(signatureTeachingFeature);
                    userInfo.schoolAge = cursor.getString(signatureSchoolAge);
                    userInfo.degree = cursor.getString(signatureDegree);
                    userInfo.graduatedSchool = cursor.getString(signatureGraduatedSchool);
                    userInfo.workIn = cursor.getString(signatureWorkIn);
                    userInfo.contactForCourse = cursor.getString(signatureContactForCourse);
                    userInfo.teaNumber = cursor.getInt(signatureTeaNumber);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return userInfo;
    }

    /**
     * Keeps the user table at one row: any existing rows are deleted before the new one is
     * inserted. The result is 1 only when the provider returns a row Uri, else 0. Exceptions from
     * the insert are caught and give 0.
     */
    public static int replaceUserInfo(Context context, UserInfo userInfo) {
        int result = 0;
        ContentResolver resolver = context.getContentResolver();
        Uri uri = UriContract.UserInfoUris.userInfoUri;
        Cursor cursor = resolver.query(uri, null, null, null, null);
        // Only one user is stored: drop any existing row first
        if (cursor != null && cursor.getCount() > 0) {
            // clearUserInfo deletes every row through the same Uri, and it runs outside the try
            // below, so a failure there propagates to the caller instead of giving 0.
            clearUserInfo(context);
            cursor.close();
        }
        ContentValues values = new ContentValues();
        // Values are built from the caller's object only after the old row is gone, so no field of
        // the previous user carries over.
        userInfo.onAddToDatabase(values);
        try {
            Uri insertedUri = resolver.insert(uri, values);
            result = insertedUri != null ? 1 : 0;
        } catch (Exception e) {
            e.printStackTrace();
        }finally{
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Matches the row whose id equals userInfo.userId, and true means at least one row was
     * rewritten. Since the user table holds one row, a userId that differs from the stored one
     * updates nothing and returns false.
     */
    public static boolean updateUserInfo(Context context, UserInfo userInfo) {
        boolean result = false;
        ContentValues values = new ContentValues();
        ContentResolver resolver = context.getContentResolver();
        Uri uri = UriContract.UserInfoUris.userInfoUri;
        userInfo.onAddToDatabase(values);
        try {
            int rows = resolver.update(uri, values, "id=?", new String[] { String.valueOf(userInfo.userId) });
            result = rows > 0;
        } catch (Exception e) {
            e.printStackTrace();
        }finally{
        }
        return result;
    }

    /**
     * A null selection deletes every row in the user table. True only when at least one row was
     * removed, so an already empty table gives false; exceptions are not caught here.
     */
    public static boolean clearUserInfo(Context context) {
        ContentResolver resolver = context.getContentResolver();
        Uri uri = UriContract.UserInfoUris.userInfoUri;
        return resolver.delete(uri, null, null) > 0;
    }

    /**
     * Picks the stored course by uploadId substring when courseCode is empty, otherwise by exact
     * courseCode. Then it checks three parts: topic pictures against question ids, video paths
     * against video ids, and the cover path against the cover id. True only when all three pass; a
     * missing course or any exception gives false.
     */
    public static boolean isMicroCourseComplete(Context context, String uploadId, String courseCode) {
        boolean result = false;
        MicroCourseInfo microCourseInfo = null;
        if (TextUtils.isEmpty(courseCode)) {
            microCourseInfo = getMicroCourseByUploadId(context, uploadId);
        } else {
            microCourseInfo = getMicroCourseByCode(context, courseCode);
        }
        try {
            AppLogger.debug("zhangsan------------------isComplete--1");
            if (microCourseInfo != null) {
                AppLogger.debug("zhangsan------------------isComplete--2");
                boolean topicUrlStatus = false;
                boolean videoIdStatus = false;
                boolean coverIdStatus = false;
                // Topic rule: no topic pictures passes. Several pictures need questionIds that
                // also contain a comma and split into the same count, so "p1,p2" with "q1,q2"
                // passes while "p1,p2" with "q1" fails. One picture passes with any non-empty
                // questionIds.
                if (TextUtils.isEmpty(microCourseInfo.topicPictureNames)) {
                    topicUrlStatus = true;
                } else if (microCourseInfo.topicPictureNames.contains(",")) {
                    if (!TextUtils.isEmpty(microCourseInfo.questionIds)) {
                        if (microCourseInfo.questionIds.contains(",")) {
                            // String.split drops trailing empty entries, so "p1,p2," counts as 2
                            // items, the same as "p1,p2".
                            String[] topicUrls = microCourseInfo.topicPictureNames.split(",");
                            String[] questionIds = microCourseInfo.questionIds.split(",");
                            if (topicUrls.length == questionIds.length) {
                                topicUrlStatus = true;
                            }
                        }
                    }
                } else {
                    if (!TextUtils.isEmpty(microCourseInfo.questionIds)) {
                        topicUrlStatus = true;
                    }
                }
                AppLogger.debug("zhangsan------------videoPaths:" + microCourseInfo.videoPaths + "---videoIds:" + microCourseInfo.videoIds);
                // Video rule, same shape as the topic rule: no local video paths passes. Several
                // paths need an equal count of comma-separated ids, so paths "v1,v2,v3" with ids
                // "a,c" fail, 3 against 2. A single path needs any non-empty videoIds.
                if (TextUtils.isEmpty(microCourseInfo.videoPaths)) {
                    videoIdStatus = true;

                } else if (microCourseInfo.videoPaths.contains(",")) {

                    if (!TextUtils.isEmpty(microCourseInfo.videoIds)) {
                        if (microCourseInfo.videoIds.contains(",")) {
                            String[] videoPaths = microCourseInfo.videoPaths.split(",");
                            String[] videoIds = microCourseInfo.videoIds.split(",");
                            if (videoPaths.length == videoIds.length) {
                                videoIdStatus = true;
                            }
                        }
                    }
                } else {
                    if (!TextUtils.isEmpty(microCourseInfo.videoIds)) {
                        videoIdStatus = true;
                    }
                }
                // Cover rule: no local cover path passes; otherwise a non-empty coverId is
                // required.
                if (TextUtils.isEmpty(microCourseInfo.coverPicturePath)) {
                    coverIdStatus = true;
                } else {
                    if (!TextUtils.isEmpty(microCourseInfo.coverId)) {
                        coverIdStatus = true;
                    }
                }
                AppLogger.debug("zhangsan-----------videoOne:" + microCourseInfo.videoIdOne + "----videoTwo:" + microCourseInfo.videoIdTwo + "---videoThree:" + microCourseInfo.videoIdThree);

                AppLogger.debug("zhangsan------------------topicUrlStatus--" + topicUrlStatus + "----videoIdStatus:" + videoIdStatus + "--coverIdStatus:" + coverIdStatus);
                if (topicUrlStatus && videoIdStatus && coverIdStatus) {
                    result = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Runs the same three checks as isMicroCourseComplete but names which parts fail. It returns
     * "complete" when all pass and otherwise lists the failing parts in the fixed order topic,
     * video, cover, joined by commas. It returns an empty string when no course is found and
     * "none" when an exception is caught.
     */
    public static String getCompleteStatus(Context context, String uploadId, String courseCode) {
        String result = "";
        MicroCourseInfo microCourseInfo = null;
        if (TextUtils.isEmpty(courseCode)) {
            microCourseInfo = getMicroCourseByUploadId(context, uploadId);
        } else {
            microCourseInfo = getMicroCourseByCode(context, courseCode);
        }
        try {
            if (microCourseInfo != null) {
                boolean topicUrlStatus = false;
                boolean videoIdStatus = false;
                boolean coverIdStatus = false;
                AppLogger.debug("zhangsan------------info.topicPictureNames:" + microCourseInfo.topicPictureNames + "-----info.questionIds:" + microCourseInfo.questionIds);
                // These topic, video and cover checks repeat those in isMicroCourseComplete, so a
                // change to one rule has to be made in both methods to keep the boolean and the
                // string results in agreement.
                if (TextUtils.isEmpty(microCourseInfo.topicPictureNames)) {
                    topicUrlStatus = true;
                } else if (microCourseInfo.topicPictureNames.contains(",")) {
                    if (!TextUtils.isEmpty(microCourseInfo.questionIds)) {
                        if (microCourseInfo.questionIds.contains(",")) {
                            String[] topicUrls = microCourseInfo.topicPictureNames.split(",");
                            String[] questionIds = microCourseInfo.questionIds.split(",");
                            if (topicUrls.length == questionIds.length) {
                                topicUrlStatus = true;
                            }
                        }
                    }
                } else {
                    if (!TextUtils.isEmpty(microCourseInfo.questionIds)) {
                        topicUrlStatus = true;
                    }
                }

                AppLogger.debug("zhangsan----------------info.videoPaths:" + microCourseInfo.videoPaths + "----info.videoIds:" + microCourseInfo.videoIds);
                if (TextUtils.isEmpty(microCourseInfo.videoPaths)) {
                    videoIdStatus = true;

                } else if (microCourseInfo.videoPaths.contains(",")) {

                    if (!TextUtils.isEmpty(microCourseInfo.videoIds)) {
                        if (microCourseInfo.videoIds.contains(",")) {
                            String[] videoPaths = microCourseInfo.videoPaths.split(",");
                            String[] videoIds = microCourseInfo.videoIds.split(",");
                            if (videoPaths.length == videoIds.length) {
                                videoIdStatus = true;
                            }
                        }
                    }
                } else {
                    if (!TextUtils.isEmpty(microCourseInfo.videoIds)) {
                        videoIdStatus = true;
                    }
                }
                AppLogger.debug("zhangsan---------------info.coverPicturePath:" + microCourseInfo.coverPicturePath + "----------info.coverId:" + microCourseInfo.coverId);

                if (TextUtils.isEmpty(microCourseInfo.coverPicturePath)) {
                    coverIdStatus = true;
                } else {
                    if (!TextUtils.isEmpty(microCourseInfo.coverId)) {
                        coverIdStatus = true;
                    }
                }
                // The eight branches cover every combination of the three flags, so a found course
                // always gets a non-empty result. For example, topic passing with video and cover
                // failing gives "video,cover".
                if (topicUrlStatus && videoIdStatus && coverIdStatus) {
                    result = "complete";
                } else if (topicUrlStatus && videoIdStatus && !coverIdStatus) {
                    result = "cover";
                } else if (topicUrlStatus && !videoIdStatus && coverIdStatus) {
                    result = "video";
                } else if (!topicUrlStatus && videoIdStatus && coverIdStatus) {
                    result = "topic";
                } else if (!topicUrlStatus && !videoIdStatus && coverIdStatus) {
                    result = "topic,video";
                } else if (!topicUrlStatus && videoIdStatus && !coverIdStatus) {
                    result = "topic,cover";
                } else if (topicUrlStatus && !videoIdStatus && !coverIdStatus) {
                    result = "video,cover";
                } else if (!topicUrlStatus && !videoIdStatus && !coverIdStatus) {
                    result = "topic,video,cover";
                }
                AppLogger.debug("zhangsan--------------result:" + result);
            }

        } catch (Exception e) {
            e.printStackTrace();
            result = "none";
        }
        return result;
    }

    /**
     * A ContentValues and the resolver are created on the caller's thread and handed with the
     * subject and list to KnowledgePointInsertTask. The result is reported through insertCallback,
     * not through a return value.
     */
    public final void insertKnowledgePoints(Context context, SubjectInfo subjectInfo, List<KnowledgePointsInfo> knowledgePointInfos, KnowledgePointInsertCallback insertCallback) {
        ContentValues values = new ContentValues();
        ContentResolver resolver = context.getContentResolver();
        Runnable runnable = new KnowledgePointInsertTask(this, subjectInfo, knowledgePointInfos, values, resolver, insertCallback);
        if (loaderThread.getThreadId() == Process.myPid()) {
            runnable.run();
        } else {
            loaderHandler.post(runnable);
        }
    }

    /**
     * A null subjectInfo answers at once on the caller's thread with an empty list and a null
     * subject. Otherwise the empty list created here is handed to KnowledgePointQueryTask, which
     * reports through the callback.
     */
    public final void loadKnowledgePoints(Context context, SubjectInfo subjectInfo, String k_ID, KnowledgePointsCallback knowledgePointsCallback) {

        ContentResolver resolver = context.getContentResolver();
        ArrayList<ItemDefineSortData> knowledgePointInfos = new ArrayList<ItemDefineSortData>();
        if(subjectInfo == null ){
            knowledgePointsCallback.onKnowledgePointsInfo( knowledgePointInfos , subjectInfo);
        }else{
            Runnable r = new KnowledgePointQueryTask(this, subjectInfo,k_ID,  resolver, knowledgePointInfos, knowledgePointsCallback);
            if (loaderThread.getThreadId() == Process.myTid()) {
                r.run();
            } else {
                loaderHandler.post(r);
            }
        }

    }

    /**
     * Never returns null: the list is empty when the table has no rows or the query fails. Rows
     * keep the order the provider returns.
     */
    public static List<SubjectInfo> getSubjectInfos(Context context) {
        List<SubjectInfo> infos = new ArrayList<SubjectInfo>();
        ContentResolver resolver = context.getContentResolver();
        Uri uri = UriContract.SubjectUris.subjectUri;
        Cursor cursor = null;
        try {
            cursor = resolver.query(uri, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    SubjectInfo subjectInfo = new SubjectInfo();
                    int subjectIdCol = cursor.getColumnIndex("subjectId");
                    int subjectTypeCol = cursor.getColumnIndex("subjectType");
                    int subjectNameCol = cursor.getColumnIndex("subjectName");
                    int pupilIdCol = cursor.getColumnIndex("pupilId");
                    subjectInfo.subjectId = cursor.getInt(subjectIdCol);
                    subjectInfo.subjectName = cursor.getString(subjectNameCol);
                    subjectInfo.subjectType = cursor.getString(subjectTypeCol);
                    subjectInfo.pupilId = cursor.getInt(pupilIdCol);
                    infos.add(subjectInfo);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return infos;
    }

    /**
     * Seeds the subject table only when it is empty. Returns true when rows already exist (nothing
     * is inserted) or when every item is inserted. Returns false when the table is empty and the
     * list is null or empty, or when the insert fails.
     */
    public static boolean insertSubjectInfos(Context context, List<SubjectInfo> subjectInfoInfos) {
        boolean result = false;
        ContentResolver resolver = context.getContentResolver();
        Uri uri = UriContract.SubjectUris.subjectUri;
        Cursor cursor = resolver.query(uri, null, null, null, null);
        if (!(cursor != null && cursor.getCount() > 0)) {
            result = false;
            if (subjectInfoInfos != null && subjectInfoInfos.size() > 0) {
                try {
                    final SQLiteDatabase database = ClientApplication.getInstance().getProvider().getDatabaseHelper().getWritableDatabase();
                    final String sql = "insert into subject(subjectId,subjectType,subjectName,pupilId) values(?,?,?,?)";
                    // The statement is compiled once and its four parameters are rebound for each
                    // item, avoiding a parse per row.
                    SQLiteStatement insertStatement = database.compileStatement(sql);
                    // All rows go in one transaction: if any insert throws,
                    // setTransactionSuccessful is skipped, endTransaction rolls back every row of
                    // this call and the outer catch leaves the result false. Binding a null
                    // subjectType or subjectName with bindString throws IllegalArgumentException,
                    // which takes this path.
                    database.beginTransaction();
                    try {
                        int size = subjectInfoInfos.size();
                        for (int i = 0; i < size; i++) {
                            SubjectInfo info = subjectInfoInfos.get(i);
                            insertStatement.bindLong(1, info.subjectId);
                            insertStatement.bindString(2, info.subjectType);
                            insertStatement.bindString(3, info.subjectName);
                            insertStatement.bindLong(4, info.pupilId);
                            insertStatement.executeInsert();
                        }
                        database.setTransactionSuccessful();
                    } finally {
                        database.endTransaction();
                    }
                    result = true;
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                }
            }
        } else {
            result = true;
        }
        if (cursor != null) {
            cursor.close();
        }
        return result;
    }

    /**
     * Unlike getSubjectInfos, this returns null rather than an empty list when the grade table has
     * no rows or the query fails, so callers must check for null.
     */
    public static List<GradeInfo> getGradeInfos(Context context) {
        List<GradeInfo> gradeInfos = null;
        ContentResolver resolver = context.getContentResolver();
        Uri uri = UriContract.GradeUris.gradeUri;
        Cursor cursor = null;
        try {
            cursor = resolver.query(uri, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                gradeInfos = new ArrayList<GradeInfo>();
                while (cursor.moveToNext()) {
                    GradeInfo gradeInfo = new GradeInfo();
                    int idCol = cursor.getColumnIndex("id");
                    int nameCol = cursor.getColumnIndex("name");
                    gradeInfo.id = cursor.getInt(idCol);
                    gradeInfo.name = cursor.getString(nameCol);
                    gradeInfos.add(gradeInfo);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return gradeInfos;
    }

    /**
     * One GradeInfo is created before the loop and overwritten by each matching row, so with
     * duplicate ids the last row wins. Returns null when no row has this id.
     */
    public static GradeInfo getGradeInfo(Context context, int gradeId) {
        GradeInfo gradeInfo = null;
        ContentResolver resolver = context.getContentResolver();
        Uri uri = UriContract.GradeUris.gradeUri;
        Cursor cursor = null;
        try {
            cursor = resolver.query(uri, null, "id=?", new String[] { String.valueOf(gradeId) }, null);
            if (cursor != null && cursor.getCount() > 0) {
                gradeInfo = new GradeInfo();
                while (cursor.moveToNext()) {
                    int idCol = cursor.getColumnIndex("id");
                    int nameCol = cursor.getColumnIndex("name");
                    gradeInfo.id = cursor.getInt(idCol);
                    gradeInfo.name = cursor.getString(nameCol);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return gradeInfo;
    }

    /**
     * Same seed-once pattern as insertSubjectInfos: rows are inserted only into an empty grade
     * table, inside one transaction, and an already filled table gives true without inserting.
     */
    public static boolean insertGradeInfos(Context context, List<GradeInfo> gradeInfos) {
        boolean result = false;
        ContentResolver resolver = context.getContentResolver();
        Uri uri = UriContract.GradeUris.gradeUri;
        Cursor cursor = resolver.query(uri, null, null, null, null);
        if (!(cursor != null && cursor.getCount() > 0)) {
            if (gradeInfos != null && gradeInfos.size() > 0) {
                try {
                    final SQLiteDatabase database = ClientApplication.getInstance().getProvider().getDatabaseHelper().getWritableDatabase();
                    final String sql = "insert into grade(id,name) values(?,?)";
                    SQLiteStatement insertStatement = database.compileStatement(sql);
                    database.beginTransaction();
                    try {
                        int size = gradeInfos.size();
                        for (int i = 0; i < size; i++) {
                            GradeInfo info = gradeInfos.get(i);
                            insertStatement.bindLong(1, info.id);
                            insertStatement.bindString(2, info.name);
                            insertStatement.executeInsert();
                        }
                        database.setTransactionSuccessful();
                    } finally {
                        database.endTransaction();
                    }
                    result = true;
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                }
            }
        } else {
            result = true;
        }
        if (cursor != null) {
            cursor.close();
        }
        return result;
    }

    /**
     * Inserts one tag through the notifying Uri and returns true when the provider returns a Uri.
     * tagInfo must not be null, because onAddToDatabase is called before the try block.
     */
    public static boolean insertTag(Context context, TagInfo tagInfo) {
        boolean result = false;
        ContentValues values = new ContentValues();
        ContentResolver resolver = context.getContentResolver();
        Uri uri = UriContract.TagInfoUris.notifyTrueUri;
        tagInfo.onAddToDatabase(values);
        try {
            Uri insertedUri = resolver.insert(uri, values);
            result = insertedUri != null ? true : false;
        } catch (Exception e) {
            e.printStackTrace();
        }finally{
        }
        return result;
    }

    /**
     * Inserts every tag in one transaction with no check for rows already present. The result
     * starts true and becomes false only when an SQLException is caught, in which case no row of
     * this call is kept. Other exception types are not caught here.
     */
    public static boolean insertTagInfos(List<TagInfo> tagInfos) {
        boolean result = true;
        final SQLiteDatabase database = ClientApplication.getInstance().getProvider().getDatabaseHelper().getWritableDatabase();
        final String sql = "insert into taginfo(id,subjectType,userName,topicTag,tagId,tagTypeId,typeName,alias,id_typeName,category,categoryUsername) values(?,?,?,?,?,?,?,?,?,?,?)";
        SQLiteStatement insertStatement = database.compileStatement(sql);
        database.beginTransaction();
        try {
            for (int i = 0; i < tagInfos.size(); i++) {
                TagInfo info = tagInfos.get(i);
                // Each null or empty field is stored as an empty string, so bindString never
                // receives null. For example a tag with no alias gets "" in the alias column.
                insertStatement.bindString(1, TextUtils.isEmpty(info.id) ? "" : info.id);
                insertStatement.bindString(2, TextUtils.isEmpty(info.subjectType) ? "" : info.subjectType);
                insertStatement.bindString(3, TextUtils.isEmpty(info.userName) ? "" : info.userName);
                insertStatement.bindString(4, TextUtils.isEmpty(info.topicTag) ? "" : info.topicTag);
                insertStatement.bindString(5, TextUtils.isEmpty(info.tagId) ? "" : info.tagId);
                insertStatement.bindString(6, TextUtils.isEmpty(info.tagTypeId) ? "" : info.tagTypeId);
                insertStatement.bindString(7, TextUtils.isEmpty(info.typeName) ? "" : info.typeName);
                insertStatement.bindString(8, TextUtils.isEmpty(info.alias) ? "" : info.alias);
                insertStatement.bindString(9, TextUtils.isEmpty(info.id_typeName) ? "" : info.id_typeName);
                insertStatement.bindString(10, TextUtils.isEmpty(info.category) ? "" : info.category);
                insertStatement.bindString(11, TextUtils.isEmpty(info.categoryUsername) ? "" : info.categoryUsername);
                long row = insertStatement.executeInsert();
                AppLogger.debug("addTagInfosToDataBase--insert=" + row);
            }

            database.setTransactionSuccessful();
        } catch (SQLException e) {
            result = false;
            e.printStackTrace();
            AppLogger.debug("addTagInfosToDataBase--e=" + e);
        } finally {
            database.endTransaction();
            database.close();
        }
        return result;
    }

    public static boolean deleteTag(Context context, String subjectType, String userName, String id, String name) {
        boolean result = false;
        ContentResolver resolver = context.getContentResolver();
        Uri uri = UriContract.TagInfoUris.notifyTrueUri;
        try {
            // The selection takes six values: name fills topicTag, id fills tagTypeId, and
            // subjectType and userName are each used twice, also as category and categoryUsername.
            // A row is therefore removed only when its category equals its subjectType and its
            // categoryUsername equals its userName.
            int rows = resolver.delete(uri, "subjectType=? and userName=? and topicTag=? and  tagTypeId=? and category=? and categoryUsername=?", new String[] { subjectType, userName, name, id, subjectType, userName });
            // When the caller is a TagActivity with a handler, message 3 is sent after the delete
            // call returns, whether or not any row was removed.
            if (context instanceof TagActivity) {
                if (((TagActivity) context).handler != null) {
                    ((TagActivity) context).handler.sendEmptyMessage(3);
                }
            }
            result = rows > 0;
        } catch (Exception e) {
            e.printStackTrace();
        }finally{
        }
        return result;
    }

    /**
     * Matches tags whose subjectType is "ALL" or the given subject, whose userName is the literal
     * text "null" or the given username, and whose category and categoryUsername equal the subject
     * and username. For example, with subject "math" and user "u", a row ("ALL", "null", category
     * "math", categoryUsername "u") matches.
     */
    public static ArrayList<TagInfo> getTagInfos(Context context, String subject, String username) {
        ArrayList<TagInfo> tagInfos = new ArrayList<TagInfo>();
        ContentResolver resolver = context.getContentResolver();
        Uri uri = UriContract.TagInfoUris.notifyTrueUri;
        Cursor cursor = resolver.query(uri, null, "(subjectType=? or subjectType=?) and (userName=? or userName=?) and category=? and categoryUsername=?", new String[] { "ALL", subject, "null", username, subject, username }, null);
        if (cursor != null) {
            try {
                if (cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {
                        TagInfo info = new TagInfo();
                        // Only seven columns are read into each TagInfo; tagId, typeName, alias
                        // and id_typeName keep whatever TagInfo's constructor gives them.
                        int col = cursor.getColumnIndex("id"), stype = cursor.getColumnIndex("subjectType"), usName = cursor.getColumnIndex("userName"), topic = cursor.getColumnIndex("topicTag"), tagTypeIdIni = cursor.getColumnIndex("tagTypeId"), categoryIni = cursor.getColumnIndex("category"), categoryUsernameIni = cursor.getColumnIndex("categoryUsername");
                        info.id = cursor.getString(col);
                        info.subjectType = cursor.getString(stype);
                        info.userName = cursor.getString(usName);
                        info.topicTag = cursor.getString(topic);
                        info.tagTypeId = cursor.getString(tagTypeIdIni);
                        info.category = cursor.getString(categoryIni);
                        info.categoryUsername = cursor.getString(categoryUsernameIni);
                        tagInfos.add(info);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                cursor.close();
            }
        } else {
            cursor.close();
        }
        return tagInfos;
    }
}
