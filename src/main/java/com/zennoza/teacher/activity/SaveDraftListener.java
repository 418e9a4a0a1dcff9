/*
 * Saves the current micro course as a local draft when the dialog button is pressed. It fills
 * courseInfo from the current user and copies the topic and cover images into the shared image
 * cache under generated names. It joins the video paths into one comma list and inserts the record
 * through DatabaseController. On success it returns RESULT_OK and closes MicroCourseActivity; on
 * failure it shows a toast and only dismisses the dialog.
 */
package com.zennoza.teacher.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.database.DatabaseController;
import com.zennoza.teacher.utils.FileUtils;

/**
 * 保存为草稿按钮的点击监听
 */
final class SaveDraftListener implements DialogInterface.OnClickListener {

	private final MicroCourseActivity activity;

	SaveDraftListener(MicroCourseActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.courseInfo.userId = activity.currentUser.userId;
		activity.courseInfo.createTime = System.currentTimeMillis();
		// Each currentTimeMillis call is separate, so createTime, courseCode, picStamp and
		// uploadId can carry different milliseconds.
		activity.courseInfo.courseCode = activity.currentUser.userId + String.valueOf(System.currentTimeMillis());
		activity.courseInfo.isDraft = 1;
		activity.courseInfo.username = activity.currentUser.userName;
		// One stamp is shared by every image name in this save, so the topic and cover copies of a
		// draft share one prefix.
		final long picStamp = System.currentTimeMillis();

		// 将图片拷贝到目标文件夹
		if (activity.topicImagePaths != null && activity.topicImagePaths.length > 0) {
			String picnames = "";
			for (int i = 0; i < activity.topicImagePaths.length; i++) {
				if (!TextUtils.isEmpty(activity.topicImagePaths[i])) {
					// Each copy is named "T_" plus user id plus milliseconds plus "_" and its index. Empty paths are
					// skipped, and the names are joined with commas in array order.
					String picname = "T_" + activity.currentUser.userId
							+ String.valueOf(picStamp) + "_" + i;
					if (TextUtils.isEmpty(picnames)) {
						picnames = picname;
					} else {
						picnames += ("," + picname);
					}
					FileUtils.copyFile(activity.topicImagePaths[i], Event.HEADER_AND_TOPIC_IMAGE_CACHE_PATH + picname);
				}
			}
			// Example: user id 42, stamp 1000 and paths {a, "", b} give T_421000_0 and T_421000_2,
			// stored as T_421000_0,T_421000_2 in both fields.
			activity.courseInfo.questionIds = picnames;
			activity.courseInfo.topicPictureNames = picnames;
		}
		if (!TextUtils.isEmpty(activity.coverPath)) {
			String coverPicName = "T_" + activity.currentUser.userId
					+ String.valueOf(picStamp) + "_c";
			activity.courseInfo.coverPicturePath = coverPicName;
			activity.courseInfo.coverId = coverPicName;
			FileUtils.copyFile(activity.coverPath, Event.HEADER_AND_TOPIC_IMAGE_CACHE_PATH + coverPicName);
		}
		// Video paths are joined as given, not copied, and null or empty entries are skipped; a
		// null array leaves an empty string.
		String videoPath = "";
		if (activity.videoPaths != null) {
			for (int i = 0; i < activity.videoPaths.length; i++) {
				if (!TextUtils.isEmpty(activity.videoPaths[i])) {
					if (TextUtils.isEmpty(videoPath)) {
						videoPath = activity.videoPaths[i];
					} else {
						videoPath += ("," + activity.videoPaths[i]);
					}
				}
			}
		}
		activity.courseInfo.uploadId = "U_" + (activity.currentUser.userId + System.currentTimeMillis());
		activity.courseInfo.videoPaths = videoPath;
		DatabaseController.getInstance();
		// On failure the activity stays open for another try, and the image copies already made
		// stay in the cache.
		if (DatabaseController.insertMicroCourse(activity, activity.courseInfo)) {
			activity.setResult(Activity.RESULT_OK);
			activity.finish();
		} else {
			activity.showToast("保存失败!");
			dialog.dismiss();
		}
	}
}
