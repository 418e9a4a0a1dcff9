/*
 * Debug consumer that logs the name of the thread it runs on for each received item. It ignores
 * the item itself and leaves the activity untouched.
 */
package com.zennoza.teacher.activity;

import com.zennoza.teacher.log.AppLogger;

import io.reactivex.functions.Consumer;

final class ThreadLogConsumer implements Consumer<Object> {
    final KnowledgePointNewActivity activity;

    ThreadLogConsumer(KnowledgePointNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Object o) {
        AppLogger.debug("currentThread=" + Thread.currentThread().getName());
    }
}
