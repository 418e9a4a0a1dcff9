/*
 * Callback interface with one method that receives a boolean reporting whether an insert
 * succeeded.
 */
package com.zennoza.teacher.common;

public interface KnowledgePointInsertCallback {
    void onInsertSuccess(boolean success);
}
