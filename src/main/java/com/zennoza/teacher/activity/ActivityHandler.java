package com.zennoza.teacher.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.R;

/**
 * The results PublicClassDetailActivity hands on by their request codes: the class created
 * (113/114), the intro video's thumbnail (175/176) and the teacher's newest class (251/252).
 */
final class ActivityHandler extends Handler {

	private final PublicClassDetailActivity activity;

	ActivityHandler(PublicClassDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 113:
			activity.showLoading(false);
			activity.created = true;
			activity.showToast(activity.getString(R.string.text_add_publish_success_waiting));
			break;
		case 114:
			activity.showLoading(false);
			activity.showToast(activity.getString(R.string.create_public_class_failed));
			break;
		case Event.EVENT_GET_VIDEO_IMAGE_URL_SUCCESS:
			// className holds the thumbnail's address here (see onRequestFinished).
			if (!TextUtils.isEmpty(activity.className)) {
				activity.videoThumbnailFrame.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(activity.className, activity.videoThumbnailImage);
			}
			break;
		case 251:
			AppLogger.debug("--PublicClassDetailActivity--newest public class=" + activity.classId);
			break;
		default:
			break;
		}
	}
}
