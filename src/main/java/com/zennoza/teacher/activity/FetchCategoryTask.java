package com.zennoza.teacher.activity;

import com.bokecc.sdk.mobile.util.HttpUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * 获取分类列表的任务
 */
final class FetchCategoryTask implements Runnable {

	private final MicroCourseActivity activity;

	FetchCategoryTask(MicroCourseActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		Map<String, String> args = new HashMap<String, String>();
		args.put("userid", "YOUR_USER_ID");
		args.put("format", "json");
		// A JSONException from the request or from parseCategoryInfo becomes message 5. Other
		// exceptions are not caught here.
		try {
			String categoryJsonStr = HttpUtil.getJson(activity.categoryUrl, args, "YOUR_API_KEY", true);
			MicroCourseActivity.parseCategoryInfo(activity, categoryJsonStr);
		} catch (JSONException e) {
			activity.handler.sendEmptyMessage(5);
		}
	}
}
