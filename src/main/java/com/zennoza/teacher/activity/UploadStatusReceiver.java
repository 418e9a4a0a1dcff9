/*
 * Broadcast receiver that maps the "status" extra of video-upload broadcasts onto the activity's
 * isFirstLoad flag, which the send-answer button checks.
 */
package com.zennoza.teacher.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zennoza.teacher.log.AppLogger;

/**
 * BroadcastReceiver 视频上传状态
 * 
 */
final class UploadStatusReceiver extends BroadcastReceiver {

	final MicroCourseDetailForAnswer activity;

	UploadStatusReceiver(MicroCourseDetailForAnswer activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		int uploadStatus = intent.getIntExtra("status", -1);
		AppLogger.debug(new StringBuilder(
				"MicroCourseDetailForAnswer-----uploadStatus=").append(
				uploadStatus).toString());
		// Statuses 200 and 300 clear the flag and 400 sets it. Any other value, including the -1
		// default for a missing extra, leaves the flag unchanged.
		switch (uploadStatus) {
		case 200:
			activity.isFirstLoad = false;
			break;
		case 300:
			activity.isFirstLoad = false;
			break;
		case 400:
			activity.isFirstLoad = true;
			break;
		default:
			break;
		}
	}
}
