/*
 * Caches micro courses in memory, unique by courseId, and tells registered listeners about each
 * add and remove. The single instance is created when the class loads. addCourse and
 * removeCourseById update the list and then notify listeners synchronously. getCourses, clearAll
 * and clearCourses change or expose the list without any notification.
 */
package com.zennoza.teacher.database;

import com.zennoza.teacher.common.MicroCourseInfo;
import com.zennoza.teacher.log.AppLogger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 微课缓存
 */
public final class MicroCourseCache {

	private static MicroCourseCache instance = new MicroCourseCache();

	private List<MicroCourseListener> listeners;
	/**
	 * addCourse keeps this list free of duplicate courseIds, but callers holding the list from
	 * getCourses can change it directly.
	 */
	private List<MicroCourseInfo> courses;

	public interface MicroCourseListener {

		public void onCourseAdded(MicroCourseInfo info);

		public void onCourseRemoved(MicroCourseInfo info);
	}

	private MicroCourseCache() {
		listeners = new ArrayList<MicroCourseListener>();
		courses = new ArrayList<MicroCourseInfo>();
	}

	public static MicroCourseCache getInstance() {
		return instance;
	}

	/**
	 * 通过ID移除微课，移除后，通知所有监听器。
	 * 
	 * @param courseId
	 */
	public final void removeCourseById(int courseId) {
		// The scan continues after a match, so every entry with this id is removed, and each one
		// gets its own onCourseRemoved call.
		Iterator<MicroCourseInfo> iterator = courses.iterator();
		while (iterator.hasNext()) {
			MicroCourseInfo info = iterator.next();
			if (info.courseId == courseId) {
				// Removing through the iterator avoids the ConcurrentModificationException that
				// courses.remove would cause during this loop.
				iterator.remove();
				for (MicroCourseListener listener : listeners) {
					listener.onCourseRemoved(info);
				}
			}
		}
	}

	/**
	 * 添加微课到当前缓存中，如果不存在，则添加后，通知所有监听器
	 * 
	 * @param info
	 */
	public final void addCourse(MicroCourseInfo info) {
		// contains uses equals, which may disagree with the courseId check below, so the logged
		// flag does not decide whether the course is added.
		AppLogger.debug("PublicClassMicroCouseCache--addMicroCourse--添加--courseId="
				+ info.courseId + ",info.title=" + info.title
				+ ",contains=" + courses.contains(info));

		// Duplicates are detected by courseId. If id 7 is already stored, a new info with id 7 is
		// ignored, the stored object stays, and no listener is called.
		boolean shouldAdd = true;
		for (MicroCourseInfo courseInfo: courses) {
			if (courseInfo.courseId == info.courseId) {
				shouldAdd = false;
				break;
			}
		}
		
		if(shouldAdd) {
			courses.add(info);
			for (MicroCourseListener listener : listeners) {
				listener.onCourseAdded(info);
			}
		}
	}

	/**
	 * 添加监听器
	 */
	public final void addListener(MicroCourseListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	/**
	 * 获得当前微课数量
	 */
	public final int getCourseCount() {
		return courses.size();
	}

	/**
	 * 移除监听器
	 * 
	 * @param listener
	 */
	public final void removeListener(MicroCourseListener listener) {
		listeners.remove(listener);
	}

	/**
	 * 获得所有缓存微课对象
	 */
	public final List<MicroCourseInfo> getCourses() {
		// Returns the live list, so changes made by callers bypass the duplicate check and the
		// listeners.
		return courses;
	}

	/**
	 * 解除所有监听器并且清除所有缓存。
	 */
	public final void clearAll() {
		// Drops the listeners as well as the courses, and no onCourseRemoved is sent for the
		// cleared entries.
		listeners.clear();
		courses.clear();
	}

	/**
	 * 只清除所有缓存
	 * 
	 */
	public final void clearCourses() {
		// Keeps the listeners but does not notify them of the removed courses.
		courses.clear();
	}
}
