/*
 * Runnable that requests the category JSON from activity.categoryUrl, passing user id and JSON
 * format arguments, and hands the text to MicroCourseConfirmActivity.parseCategoryList. A
 * JSONException becomes message 2 on uploadResultHandler, which shows the category failure toast;
 * other exceptions are not caught here.
 */
package com.zennoza.teacher.activity;

import com.bokecc.sdk.mobile.util.HttpUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * 获取分类列表
 */
final class FetchCourseListTask implements Runnable {

	private final MicroCourseConfirmActivity activity;

	FetchCourseListTask(MicroCourseConfirmActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		// 获取分类列表
		Map<String, String> args = new HashMap<String, String>();
		args.put("userid", "YOUR_USER_ID");
		args.put("format", "json");
		try {
			String categoryJsonStr = HttpUtil.getJson(activity.categoryUrl, args, "YOUR_API_KEY", true);
			MicroCourseConfirmActivity.parseCategoryList(activity, categoryJsonStr);
		} catch (JSONException e) {
			activity.uploadResultHandler.sendEmptyMessage(2);
		}
	}
}
