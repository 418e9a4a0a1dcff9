/*
 * Reads every row behind the miaojiang_info content URI into MiaoJiangInfo objects and passes the
 * resulting list to a callback. It is a Runnable, so the query and the callback both run on
 * whatever thread executes it. The callback receives null when the query returns no cursor or no
 * rows, or when it throws before any rows are read. If reading fails partway, the callback
 * receives the rows collected so far.
 */
package com.zennoza.teacher.database;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;

import com.zennoza.teacher.common.MiaoJiangCallBack;
import com.zennoza.teacher.common.MiaoJiangInfo;

import java.util.ArrayList;

/**
 * Is package-private and is built with the context used for the ContentResolver and with the
 * callback that receives the result.
 */
final class MiaoJiangQueryTask implements Runnable {
    final DatabaseController owner;
    final Context context;
    /**
     * May be null, in which case the query still runs and its result is dropped.
     */
    final MiaoJiangCallBack callback;

    MiaoJiangQueryTask(DatabaseController owner, Context context, MiaoJiangCallBack callback) {
        this.owner = owner;
        this.context = context;
        this.callback = callback;
    }

    /**
     * Finishes the query and closes the cursor before calling the callback, so the callback never
     * sees an open cursor.
     */
    @Override
    public final void run() {
        Cursor cursor = null;
        // Stays null unless at least one row exists, so callers must handle null rather than
        // expect an empty list.
        ArrayList<MiaoJiangInfo> infos = null;
        ContentResolver contentResolver = this.context.getContentResolver();
        try {
            // A null projection, selection and sort order return all columns of all rows in the
            // provider's default order.
            cursor = contentResolver.query(UriContract.MiaoJiangInfoUris.miaoJiangInfoUri, null, null, null, null);
            // With a count of zero, no list is created and the callback gets null.
            if ((cursor != null) && (cursor.getCount() > 0)) {
                infos = new ArrayList<MiaoJiangInfo>();
                MiaoJiangInfo info;
                int courseId;
                int courseCode;
                int userId;
                int username;
                int userHeader;
                int title;
                int description;
                int questionIds;
                int topicId;
                int coverId;
                int subjectName;
                int knowledgePoint;
                int videoIds;
                int price;
                int topicPictureNames;
                int videoPaths;
                int coverPicturePath;
                int uploadId;
                int createTime;
                int isDraft;
                int isSynchronized;
                int receiverIds;
                int sendForKnowledge;
                int topicUrlOne;
                int topicUrlTwo;
                int topicUrlThree;
                int videoIdOne;
                int videoIdTwo;
                int videoIdThree;
                int userType;
                // A new cursor is positioned before the first row, so the first moveToNext moves
                // onto row one.
                while (cursor.moveToNext()) {
                    info = new MiaoJiangInfo();
                    // Column indexes are looked up again on every row. getColumnIndex returns -1
                    // for an absent name, and any exception from reading ends the loop in the
                    // catch below.
                    courseId = cursor.getColumnIndex("courseId");
                    courseCode = cursor.getColumnIndex("courseCode");
                    userId = cursor.getColumnIndex("userId");
                    username = cursor.getColumnIndex("username");
                    userHeader = cursor.getColumnIndex("userHeader");
                    title = cursor.getColumnIndex("title");
                    description = cursor.getColumnIndex("description");
                    questionIds = cursor.getColumnIndex("questionIds");
                    coverId = cursor.getColumnIndex("coverId");
                    subjectName = cursor.getColumnIndex("subjectName");
                    knowledgePoint = cursor.getColumnIndex("knowledgePoint");
                    videoIds = cursor.getColumnIndex("videoIds");
                    price = cursor.getColumnIndex("price");
                    topicPictureNames = cursor.getColumnIndex("topicPictureNames");
                    videoPaths = cursor.getColumnIndex("videoPaths");
                    coverPicturePath = cursor.getColumnIndex("coverPicturePath");
                    uploadId = cursor.getColumnIndex("uploadId");
                    createTime = cursor.getColumnIndex("createTime");
                    isDraft = cursor.getColumnIndex("isDraft");
                    isSynchronized = cursor.getColumnIndex("isSynchronized");
                    topicId = cursor.getColumnIndex("topicId");
                    receiverIds = cursor.getColumnIndex("receiverIds");
                    sendForKnowledge = cursor.getColumnIndex("sendForKnowledge");
                    topicUrlOne = cursor.getColumnIndex("topicUrlOne");
                    topicUrlTwo = cursor.getColumnIndex("topicUrlTwo");
                    topicUrlThree = cursor.getColumnIndex("topicUrlThree");
                    videoIdOne = cursor.getColumnIndex("videoIdOne");
                    videoIdTwo = cursor.getColumnIndex("videoIdTwo");
                    videoIdThree = cursor.getColumnIndex("videoIdThree");
                    userType = cursor.getColumnIndex("userType");
                    info.courseId = cursor.getInt(courseId);
                    info.courseCode = cursor.getString(courseCode);
                    info.userId = cursor.getInt(userId);
                    info.username = cursor.getString(username);
                    info.userHeader = cursor.getString(userHeader);
                    info.title = cursor.getString(title);
                    info.description = cursor.getString(description);
                    info.questionIds = cursor.getString(questionIds);
                    info.topicId = cursor.getInt(topicId);
                    info.coverId = cursor.getString(coverId);
                    info.subjectName = cursor.getString(subjectName);
                    info.knowledgePoint = cursor.getString(knowledgePoint);
                    info.videoIds = cursor.getString(videoIds);
                    // The accessor for each field matches its type in MiaoJiangInfo: price as a
                    // float, createTime as a long, and flags such as isDraft as ints.
                    info.price = cursor.getFloat(price);
                    info.topicPictureNames = cursor.getString(topicPictureNames);
                    info.videoPaths = cursor.getString(videoPaths);
                    info.coverPicturePath = cursor.getString(coverPicturePath);
                    info.uploadId = cursor.getString(uploadId);
                    info.createTime = cursor.getLong(createTime);
                    info.isDraft = cursor.getInt(isDraft);
                    info.isSynchronized = cursor.getInt(isSynchronized);
                    info.receiverIds = cursor.getString(receiverIds);
                    info.sendForKnowledge = cursor.getInt(sendForKnowledge);
                    info.topicUrlOne = cursor.getString(topicUrlOne);
                    info.topicUrlTwo = cursor.getString(topicUrlTwo);
                    info.topicUrlThree = cursor.getString(topicUrlThree);
                    info.videoIdOne = cursor.getString(videoIdOne);
                    info.videoIdTwo = cursor.getString(videoIdTwo);
                    info.videoIdThree = cursor.getString(videoIdThree);
                    info.userType = cursor.getString(userType);
                    // These five columns are looked up inline instead of through the index
                    // variables above. A missing one ends reading in the same way.
                    info.audioPath = cursor.getString(cursor.getColumnIndex("audioPath"));
                    info.picturePath = cursor.getString(cursor.getColumnIndex("picturePath"));
                    info.progress = cursor.getInt(cursor.getColumnIndex("progress"));
                    info.status = cursor.getInt(cursor.getColumnIndex("status"));
                    info.mjVideoPath = cursor.getString(cursor.getColumnIndex("mjVideoPath"));
                    infos.add(info);
                }
            }
        } catch (Exception e) {
            // The exception is only printed. Rows already added stay in infos and are still
            // delivered.
            e.printStackTrace();
        } finally {
            // Closing in finally releases the cursor whether reading succeeded or threw.
            if (cursor != null) {
                cursor.close();
            }
        }
        // Runs after the cursor is closed. It gets null when nothing was read.
        if (this.callback != null) {
            this.callback.onMiaoJiangInfos(infos);
        }
    }
}
