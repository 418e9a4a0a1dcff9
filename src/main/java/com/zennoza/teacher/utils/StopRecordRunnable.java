/*
 * Runnable form of RecordHelper.stop, for posting to a handler.
 */
package com.zennoza.teacher.utils;

final class StopRecordRunnable implements Runnable {
    final RecordHelper owner;

    StopRecordRunnable(RecordHelper recordHelper) {
        owner = recordHelper;
    }

    @Override
    public final void run() {
        owner.stop();
    }
}
