/*
 * Single-method callback whose implementers receive onRecordTimeEnd with no arguments and no
 * result.
 */
package com.zennoza.teacher.common;

public interface RecordCallback {
    void onRecordTimeEnd();
}
