/*
 * Hands objects from one screen to another through one static map guarded by one process-wide
 * reentrant lock. Callers lock, put or get, then unlock, which clears the map.
 */
package com.zennoza.teacher.utils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 在两个界面之间交一次对象：先 lock() 再 put()/get()，用完 unlock() 放开并清掉所存的对象。
 */
public final class DataHolder {

    private static final ReentrantLock LOCK = new ReentrantLock();
    private static final Map<String, Object> DATA = new HashMap<String, Object>();

    public static void lock() {
        LOCK.lock();
    }

    public static void unlock() {
        DATA.clear();
        // Releases every nested lock() hold of this thread; a thread that holds nothing skips the
        // loop but still clears the map.
        while (LOCK.isHeldByCurrentThread()) {
            LOCK.unlock();
        }
    }

    public static void put(String key, Object value) {
        DATA.put(key, value);
    }

    public static Object get(String key) {
        return DATA.get(key);
    }
}
