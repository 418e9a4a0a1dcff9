/*
 * Vibrates the device for 100 milliseconds, looking up the system Vibrator on every call and
 * keeping the latest one in a static field.
 */
package com.zennoza.teacher.utils;

import android.content.Context;
import android.os.Vibrator;

/**   
 * @Description: 手机震动类
 */
public final class VibratorUtil
{
	private static Vibrator vibrator;
	
	/**
	 * 使手机震动
	 * @param context
	 */
	public static void vibrate(Context context)
	{
		vibrator = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
		vibrator.vibrate(100);
	}
}
