/*
 * Static helpers for parsing numbers with fallback values, formatting durations and byte sizes,
 * and converting dp to pixels.
 */
package com.zennoza.teacher.player;

import android.content.Context;
import android.util.DisplayMetrics;

public final class MediaUtils {
	public static int parseIntOrDefault(String input) {
		try {
			// Null or non-numeric input falls back to -1.
			return Integer.parseInt(input);
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	public static long parseLongOrDefault(String input) {
		try {
			// Null or non-numeric input falls back to 0, unlike the int variant's -1.
			return Long.parseLong(input);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * 格式化时间（由毫秒转成HH:mm:ss）
	 * 
	 * @param ms int
	 * @return String
	 */
	public static String formatTime(int ms) {
		// The sub-second remainder is dropped. 3725000 ms gives 3725 s, so 1 hour, 2 minutes and 5
		// seconds, printed as "01:02:05"; hours past 99 print in full.
		int time = ms / 1000;
		int hour = time / 3600;
		int minute = (time - hour * 3600) / 60;
		int second = time - hour * 3600 - minute * 60;
		String finalString = "";
		if (hour < 10)
			finalString += "0" + hour + ":";
		else
			finalString += hour + ":";
		if (minute < 10)
			finalString += "0" + minute + ":";
		else
			finalString += minute + ":";
		if (second < 10)
			finalString += "0" + second;
		else
			finalString += second;
		return finalString;
	}

	// 将一 byte大小为单位的数据，转化成为保留两位小数的M（1024*1024 byte）数据
	public static String formatMegabytes(long bytes) {
		// 1572864 bytes gives "1.50"; the decimal mark follows the default locale.
		return String.format("%.2f", bytes / 1024.0 / 1024.0);
	}

	public static int dpToPx(Context context, int dp) {
		DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
		// Adding 0.5 rounds instead of truncating: 3 dp at density 1.5 is 4.5, which becomes 5 px.
		int px = (int) (dp * displayMetrics.density + 0.5f);
		return px;
	}

}
