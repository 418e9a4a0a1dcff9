/*
 * Dialog button listener that sets RESULT_OK on MicroCourseActivity and then finishes it; the
 * result must be set before finish for the caller to receive it.
 */
package com.zennoza.teacher.activity;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * 设置成功结果并关闭界面的点击监听
 */
final class FinishWithResultListener implements DialogInterface.OnClickListener {

	private final MicroCourseActivity activity;

	FinishWithResultListener(MicroCourseActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}
}
