/*
 * Inserts a list of knowledge points into one subject table through the content resolver, as a
 * Runnable. The subject type picks the table URI. For each item, the item writes its fields into
 * the one shared ContentValues and that object is inserted. The callback gets true after the loop,
 * or false at the first exception.
 */
package com.zennoza.teacher.database;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;

import com.zennoza.teacher.common.KnowledgePointInsertCallback;
import com.zennoza.teacher.common.KnowledgePointsInfo;
import com.zennoza.teacher.common.SubjectInfo;
import com.zennoza.teacher.log.AppLogger;

import java.util.List;

/**
 * 知识点批量插入任务
 */
final class KnowledgePointInsertTask implements Runnable {

    final KnowledgePointInsertCallback callback;
    final DatabaseController database;
    final SubjectInfo subjectInfo;
    /**
     * Raw list; run casts each element to KnowledgePointsInfo, so any other element type throws
     * ClassCastException and ends the batch with false.
     */
    final List items;
    /**
     * One ContentValues is reused for every row; each item writes into it just before its own
     * insert.
     */
    final ContentValues values;
    final ContentResolver resolver;

    KnowledgePointInsertTask(DatabaseController database, SubjectInfo subjectInfo, List items,
                             ContentValues values, ContentResolver resolver, KnowledgePointInsertCallback callback) {
        this.database = database;
        this.subjectInfo = subjectInfo;
        this.items = items;
        this.values = values;
        this.resolver = resolver;
        this.callback = callback;
    }

    @Override
    public final void run() {
        try {
            AppLogger.debug("---------subjectType 2= " + subjectInfo.subjectType);
            Uri uri;
            // 确定操作的数据表
            if (subjectInfo.subjectType.equals("chinese")) {
                uri = UriContract.SubjectCategoryUris.chineseUri;
            }
            else if (subjectInfo.subjectType.equals("math")) {
                uri = UriContract.SubjectCategoryUris.mathUri;
            }
            else if (subjectInfo.subjectType.equals("english")) {
                uri = UriContract.SubjectCategoryUris.englishUri;
            }
            else if (subjectInfo.subjectType.equals("physics")) {
                uri = UriContract.SubjectCategoryUris.physicsUri;
            }
            else if (subjectInfo.subjectType.equals("chemistry")) {
                uri = UriContract.SubjectCategoryUris.chemistryUri;
            }
            else if (subjectInfo.subjectType.equals("biology")) {
                uri = UriContract.SubjectCategoryUris.biologyUri;
            }
            else if (subjectInfo.subjectType.equals("history")) {
                uri = UriContract.SubjectCategoryUris.historyUri;
            }
            else if (subjectInfo.subjectType.equals("politics")) {
                uri = UriContract.SubjectCategoryUris.politicsUri;
            }
            else if (subjectInfo.subjectType.equals("geography")) {
                uri = UriContract.SubjectCategoryUris.geographyUri;
            }
            else {
                uri = UriContract.SubjectCategoryUris.englishUri;
            }
            int total = items.size();
            for (int i = 0; i < total; i++) {
                // 插入数据
                KnowledgePointsInfo knowledgePointsInfo = (KnowledgePointsInfo) items.get(i);
                knowledgePointsInfo.onAddToDatabase(values);
                // A row the provider rejects comes back as a null Uri, which is not checked, so
                // the loop goes on and the callback can still receive true. Rows inserted before
                // an exception stay in the table.
                resolver.insert(uri, values);
            }
            callback.onInsertSuccess(true);
        }
        catch (Exception e) {
            callback.onInsertSuccess(false);
            e.printStackTrace();
        }
    }
    
}
