/*
 * Relays one int value to every registered listener through a shared instance that the first
 * getInstance call creates. Listeners register with addListener, and a producer calls
 * notifyChanged, which calls each listener in registration order on the producer's thread.
 */
package com.zennoza.teacher.database;

import java.util.ArrayList;
import java.util.List;

/**
 * Int型事件监听器
 */
public final class IntEventCache {

    private static IntEventCache instance = null;

    private List<IntListener> listeners;

    public interface IntListener {

        public void onChanged(int value);
    }

    private IntEventCache() {
        listeners = new ArrayList<IntListener>();
    }

    public static IntEventCache getInstance() {
        if (instance == null) {
            instance = new IntEventCache();
        }
        return instance;
    }

    /**
     * 通知数据变化
     */
    public final void notifyChanged(int value) {
        // Every listener receives the same value, and the value itself is not kept for listeners
        // added later.
        for (IntListener listener : listeners) {
            listener.onChanged(value);
        }
    }

    /**
     * 最加监听器
     * 
     * @param listener
     */
    public final void addListener(IntListener listener) {
        // contains uses equals, so registering the same listener twice still leaves one entry.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * 移除监听器
     * 
     * @param listener
     */
    public final void removeListener(IntListener listener) {
        listeners.remove(listener);
    }
}
