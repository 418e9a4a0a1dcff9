/*
 * Knowledge point record whose onAddToDatabase copies all eight of its fields into a
 * ContentValues, using keys named like the fields.
 */
package com.zennoza.teacher.common;

import android.content.ContentValues;

public class KnowledgePointsInfo extends BaseInfo {
    public int _id;
    public int id;
    public int level;
    public int pid;
    public String content;
    public String subjectType;
    public String grade;
    public String version;

    /**
     * BaseInfo's keys go in first, so any key below with the same name replaces its value, because
     * ContentValues.put overwrites an existing key.
     */
    @Override
    public void onAddToDatabase(ContentValues value) {
        super.onAddToDatabase(value);
        value.put("_id", _id);
        value.put("id", id);
        value.put("level", level);
        value.put("pid", pid);
        value.put("content", content);
        value.put("subjectType", subjectType);
        value.put("grade", grade);
        value.put("version", version);
    }
}
