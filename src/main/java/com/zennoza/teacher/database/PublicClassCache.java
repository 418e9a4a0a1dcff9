/*
 * Relays public-class add and remove events to registered listeners through one instance created
 * when the class loads. It keeps no class data. Producers call notifyAdded or notifyRemoved, and
 * each listener is called in registration order on the caller's thread.
 */
package com.zennoza.teacher.database;

import com.zennoza.teacher.common.PublicClassInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 公开课缓存
 */
public final class PublicClassCache {

	private static PublicClassCache instance = new PublicClassCache();

	private List<PublicClassListener> listeners;

	public interface PublicClassListener {

		public void onAdded(PublicClassInfo info);

		public void onRemoved(PublicClassInfo info);
	}

	private PublicClassCache() {
		listeners = new ArrayList<PublicClassCache.PublicClassListener>();
	}

	public static PublicClassCache getInstance() {
		return instance;
	}

	/**
	 * 通知公开课添加监听器
	 * 
	 * @param info
	 */
	public final void notifyAdded(PublicClassInfo info) {
		// A listener must not change the registrations from inside this callback, because the
		// ArrayList iterator would throw ConcurrentModificationException.
		for (PublicClassListener listener : listeners) {
			listener.onAdded(info);
		}
	}

	/**
	 * 添加公开课添加监听器
	 * 
	 * @param listener
	 */
	public final void addListener(PublicClassListener listener) {
		// Null and duplicate listeners are ignored, so one event reaches each listener exactly
		// once.
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	/**
	 * 通知公开课移除监听器
	 * 
	 * @param info
	 */
	public final void notifyRemoved(PublicClassInfo info) {
		for (PublicClassListener listener : listeners) {
			listener.onRemoved(info);
		}
	}

	/**
	 * 移除公开课移除监听器
	 * 
	 * @param listener
	 */
	public final void removeListener(PublicClassListener listener) {
		// Removing a listener that was never added leaves the list unchanged.
		listeners.remove(listener);
	}
}
