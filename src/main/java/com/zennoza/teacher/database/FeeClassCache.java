/*
 * Keeps one shared list of fee-class listeners and passes add and remove events on to them,
 * without storing any fee-class data itself. Callers register with addListener, and the code that
 * changes fee classes calls notifyAdded or notifyRemoved. Those calls run every registered
 * listener in registration order on the calling thread. The first getInstance call creates the
 * shared instance.
 */
package com.zennoza.teacher.database;

import com.zennoza.teacher.common.FeeClassInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 收费班级缓存
 */
public final class FeeClassCache {

    /**
     * Stays null until the first getInstance call, which creates the instance and keeps it for
     * every later call.
     */
    private static FeeClassCache instance = null;

    private List<FeeClassListener> listeners;

    public interface FeeClassListener {

        public void onAdded(FeeClassInfo info);

        public void onRemoved(FeeClassInfo info);
    }

    private FeeClassCache() {
        listeners = new ArrayList<FeeClassCache.FeeClassListener>();
    }

    public static FeeClassCache getInstance() {
        if (instance == null) {
            instance = new FeeClassCache();
        }
        return instance;
    }

    /**
     * 通知收费班级添加监听器
     * 
     * @param info
     */
    public final void notifyAdded(FeeClassInfo info) {
        // The list is iterated directly, so a listener must not add or remove listeners from
        // inside a callback, or the ArrayList iterator throws ConcurrentModificationException.
        for (FeeClassListener listener : listeners) {
            listener.onAdded(info);
        }
    }

    /**
     * 添加班级添加监听器
     * 
     * @param listener
     */
    public final void addListener(FeeClassListener listener) {
        // Null and already-registered listeners are skipped, so each listener gets at most one
        // callback per event.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * 通知收费班级移除监听器
     * 
     * @param info
     */
    public final void notifyRemoved(FeeClassInfo info) {
        for (FeeClassListener listener : listeners) {
            listener.onRemoved(info);
        }
    }

    /**
     * 移除班级移除监听器
     * 
     * @param listener
     */
    public final void removeListener(FeeClassListener listener) {
        listeners.remove(listener);
    }
}
