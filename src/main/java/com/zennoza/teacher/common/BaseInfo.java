package com.zennoza.teacher.common;

import android.content.ContentValues;

import java.io.Serializable;

/**
 * Base of the beans that are kept in the database and handed between screens in Intents.
 */
public class BaseInfo implements Serializable {

    public int id;

    /**
     * Puts this bean's columns into values; subclasses add their own after calling this.
     */
    public void onAddToDatabase(ContentValues values) {
        values.put("id", id);
    }

    @Override
    public String toString() {
        return "BaseInfo [id=" + id + "]";
    }
}
