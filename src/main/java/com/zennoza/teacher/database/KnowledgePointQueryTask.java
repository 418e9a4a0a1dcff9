/*
 * Loads the knowledge points of one subject, optionally limited by grade, from that subject's
 * table and hands them to the callback as ItemDefineSortData entries. run first builds a
 * parameterized where clause from subjectType and grade. It then picks the table URI from
 * subjectType, queries through the content resolver and converts each row's id, pid and content.
 * Entries are appended to the caller's list, which goes back to the callback together with
 * subjectInfo.
 */
package com.zennoza.teacher.database;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.zennoza.teacher.common.KnowledgePointsCallback;
import com.zennoza.teacher.common.SubjectInfo;
import com.zennoza.teacher.model.ItemDefineSortData;

import java.util.ArrayList;
import java.util.List;

/**
 * 知识点查询任务
 */
final class KnowledgePointQueryTask implements Runnable {

    final KnowledgePointsCallback callback;
    final DatabaseController database;
    final SubjectInfo subjectInfo;
    final String grade;
    final ContentResolver resolver;
    /**
     * Supplied by the caller and only appended to, never cleared, so entries already in it stay
     * ahead of the new ones.
     */
    final List results;

    KnowledgePointQueryTask(DatabaseController database, SubjectInfo subjectInfo, String grade, ContentResolver resolver, List results, KnowledgePointsCallback callback) {
        this.database = database;
        this.subjectInfo = subjectInfo;
        this.grade = grade;
        this.resolver = resolver;
        this.results = results;
        this.callback = callback;
    }

    @Override
    public final void run() {
        String arraySelection = null;
        List selectionList = new ArrayList();
        if (subjectInfo != null && !TextUtils.isEmpty(subjectInfo.subjectType)) {
            selectionList.add(subjectInfo.subjectType);
            arraySelection = "subjectType=?";
        }
        if (!TextUtils.isEmpty(grade)) {
            // A grade containing '#' lists alternatives joined into one bracketed OR group. With
            // subjectType math and grade 7#8 the clause is subjectType=? and (grade LIKE ? or
            // grade LIKE ?). When split yields a single piece, as for 7#, the bracket opens and
            // closes at index 0.
            if (grade.contains("#")) {
                String[] gradeSplit = grade.split("#");
                for (int len = 0; len < gradeSplit.length; len++) {
                    // 判断长度决定SQL语句
                    if (len == 0) {
                        arraySelection = (arraySelection == null ? "" : arraySelection + " and ") + "(grade LIKE ?" + (gradeSplit.length == 1 ? ")" : "");
                    }
                    else {
                        if (len == gradeSplit.length - 1) {
                            arraySelection += " or grade LIKE ?)";
                        }
                        else {
                            arraySelection += " or grade LIKE ?";
                        }
                    }
                    selectionList.add(gradeSplit[len]);
                }
            }
            else {
                // A single grade becomes one LIKE term; with no subject the clause starts with it
                // and has no leading and.
                arraySelection = (arraySelection == null ? "" : arraySelection + " and ") + "grade LIKE ?";
                selectionList.add(grade);
            }
        }

        // 第一个参数之后的年级参数做模糊匹配
        String[] arraySelectArgs = null;
        // Wrapping is by position: when a subject type is given, element 0 is taken as the exact
        // subjectType value and every later one as a grade substring. The subject value must
        // therefore stay first in selectionList.
        if (selectionList.size() > 0) {
            arraySelectArgs = new String[selectionList.size()];
            for (int i = 0; i < selectionList.size(); i++) {
                // For the math and 7#8 example the arguments become math, %7%, %8%. The subject
                // matches exactly, while each grade matches as a substring, so %7% also matches
                // 17.
                if (i > 0 || subjectInfo == null || TextUtils.isEmpty(subjectInfo.subjectType)) {
                    arraySelectArgs[i] = "%" + selectionList.get(i) + "%";
                }
                else {
                    arraySelectArgs[i] = (String) selectionList.get(i);
                }
            }
        }
        Uri uri;
        // 确定操作的数据表
        if (this.subjectInfo.subjectType.equals("chinese")) {
            uri = UriContract.SubjectCategoryUris.chineseUri;
        }
        else if (this.subjectInfo.subjectType.equals("math")) {
            uri = UriContract.SubjectCategoryUris.mathUri;
        }
        else if (this.subjectInfo.subjectType.equals("english")) {
            uri = UriContract.SubjectCategoryUris.englishUri;
        }
        else if (this.subjectInfo.subjectType.equals("physics")) {
            uri = UriContract.SubjectCategoryUris.physicsUri;
        }
        else if (this.subjectInfo.subjectType.equals("chemistry")) {
            uri = UriContract.SubjectCategoryUris.chemistryUri;
        }
        else if (this.subjectInfo.subjectType.equals("biology")) {
            uri = UriContract.SubjectCategoryUris.biologyUri;
        }
        else if (this.subjectInfo.subjectType.equals("history")) {
            uri = UriContract.SubjectCategoryUris.historyUri;
        }
        else if (this.subjectInfo.subjectType.equals("politics")) {
            uri = UriContract.SubjectCategoryUris.politicsUri;
        }
        else if (this.subjectInfo.subjectType.equals("geography")) {
            uri = UriContract.SubjectCategoryUris.geographyUri;
        }
        else {
            uri = UriContract.SubjectCategoryUris.englishUri;
        }
        // 查询数据
        Cursor resultSet = resolver.query(uri, null, arraySelection, arraySelectArgs, null);
        try {
            // With a null cursor or zero rows nothing is added, but the callback is still called
            // with the list.
            if (resultSet != null && resultSet.getCount() > 0) {
                while (resultSet.moveToNext()) {
                    // id
                    int indexId = resultSet.getColumnIndex("id");
                    int id = resultSet.getInt(indexId);
                    // pid
                    int indexPid = resultSet.getColumnIndex("pid");
                    int pid = resultSet.getInt(indexPid);
                    // content
                    int indexContent = resultSet.getColumnIndex("content");
                    String content = resultSet.getString(indexContent);
                    ItemDefineSortData item = new ItemDefineSortData();
                    item.setId(String.valueOf(id));
                    item.setPid(String.valueOf(pid));
                    item.setName(content);
                    results.add(item);
                }
            }
            callback.onKnowledgePointsInfo(results, subjectInfo);
        }
        catch (Exception e) {
            // An exception while reading rows or inside the callback is only printed; the callback
            // is not called again, and the cursor is still closed below.
            e.printStackTrace();
        }
        finally {
            if (resultSet != null) {
                resultSet.close();
            }
        }
    }
    
}
