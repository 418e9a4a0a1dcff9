/*
 * Reacts to the result of deleting the current micro course, reporting it to the user with a
 * toast.
 */
package com.zennoza.teacher.player;

import android.os.Handler;
import android.os.Message;

import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.database.IntEventCache;

/**
 * 删除微课成功/失败时的通知Handler
 */
final class CourseDeleteHandler extends Handler {
	private final MediaPlayActivityForMicroCourse activity;

	CourseDeleteHandler(MediaPlayActivityForMicroCourse activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		// Other codes are ignored.
		switch (msg.what) {
		// The course id is pushed to IntEventCache before finish, so its listeners learn of the
		// deletion even though the activity then closes.
		case Event.EVENT_DEL_MICRO_COURSE_SUCCESS:
			// 删除微课成功
			IntEventCache.getInstance().notifyChanged(activity.currentCourse.courseId);
			activity.showToast("删除成功");
			activity.finish();
			break;
		case Event.EVENT_DEL_MICRO_COURSE_FAIL:
			// 删除微课失败
			activity.showToast("删除失败");
			break;
		}
	}
}
