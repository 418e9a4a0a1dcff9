/*
 * Static wrappers over android.util.Log for debug, info, warn and error. Each method first checks
 * the enabled flag and writes under the fixed tag "info". With the flag false, every call returns
 * without logging.
 */
package com.zennoza.teacher.log;

import android.os.Environment;
import android.util.Log;

public final class AppLogger {
	private static final String logDir =
        Environment.getExternalStorageDirectory() + "/founder_media/cache/log";
        
	/**
	 * Each logging method tests this flag first; while it is false, nothing reaches Log.
	 */
	private static boolean enabled = false;
	
	/**
	 * 调试信息
	 * @param message
	 */
	public static void debug(String message) {
		if (enabled) {
			Log.d("info", message);
		}
	}
	
	/**
	 * 调试信息
	 * @param message
	 */
	public static void debug(String message, Throwable throwable) {
		if (enabled) {
			// The Throwable overloads pass it to Log, which appends its stack trace to the
			// message.
			Log.d("info", message, throwable);
		}
	}
	
	/**
	 * 一般信息
	 * @param message
	 */
	public static void info(String message) {
		if (enabled) {
			Log.i("info", message);
		}
	}
	
	/**
	 * 异常信息，带stack trace
	 * @param message
	 * @param throwable
	 */
	public static void error(String message, Throwable throwable) {
		if (enabled) {
			Log.e("info", message, throwable);
		}
	}
	
	/**
	 * 异常信息
	 * @param message
	 */
	public static void error(String message) {
		if (enabled) {
			Log.e("info", message);
		}
	}
	/**
	 * 警告信息
	 * @param message
	 */
	public static void warn(String message) {
		if (enabled) {
			Log.w("info", message);
		}
	}
	
}
