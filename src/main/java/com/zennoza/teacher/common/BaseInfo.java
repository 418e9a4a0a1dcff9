package com.zennoza.teacher.common;

import android.content.ContentValues;

import java.io.Serializable;

/**
 * Base of the beans that are kept in the database and handed between screens in Intents.
 */
public class BaseInfo implements Serializable {

    public int id;

    /**
     * The base puts no column: each subclass puts its own table's columns, and those whose table
     * has an id column put id themselves (micro_course and subject have none).
     */
    public void onAddToDatabase(ContentValues values) {
    }

    @Override
    public String toString() {
        return "BaseInfo [id=" + id + "]";
    }
}
