/*
 * Handler for MicroCourseActivity that shows a short failure toast for message 5, the code
 * FetchCategoryTask sends on a JSONException; all other codes are ignored.
 */
package com.zennoza.teacher.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * 分类获取失败时给出提示的Handler
 */
final class CategoryErrorHandler extends Handler {

	private final MicroCourseActivity activity;

	CategoryErrorHandler(MicroCourseActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message message) {
		switch (message.what) {
		case 5:
			Toast.makeText(activity, "获取分类失败", Toast.LENGTH_SHORT).show();
			break;
		}
	}
}
