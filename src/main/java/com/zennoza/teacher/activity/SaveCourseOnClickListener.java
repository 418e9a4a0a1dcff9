/*
 * Saves the course as a local non-draft record when the dialog button is pressed. It stamps user
 * id, creation time and a course code on courseInfo, and copies each topic image and the cover
 * into the header-and-topic image cache under new "T_" names. It then joins the non-empty video
 * paths, assigns an upload id and inserts the row. A successful insert closes the page with
 * RESULT_OK and the success extra; a failed one shows a toast.
 */
package com.zennoza.teacher.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.database.DatabaseController;
import com.zennoza.teacher.utils.FileUtils;

/**
 * 保存按钮点击事件监听器
 * 
 */
final class SaveCourseOnClickListener implements
		android.content.DialogInterface.OnClickListener {

	final MicroCourseDetailActivity activity;

	SaveCourseOnClickListener(MicroCourseDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {

		activity.courseInfo.userId = activity.userInfo.userId;
		activity.courseInfo.createTime = System.currentTimeMillis();
		// The code is the user id followed by the current milliseconds, e.g. user 42 at 5000 ms
		// gives "425000"; two calls in the same millisecond yield equal codes.
		String code = activity.userInfo.userId
				+ String.valueOf(System.currentTimeMillis());
		activity.courseInfo.courseCode = code;
		activity.courseInfo.isDraft = 0;

		// 重命名题干图片
		String newName = "";
		if ((activity.topicImagePaths != null)
				&& (activity.topicImagePaths.length > 0)) {
			newName = "";
			String imageName = "";
			for (int i = 0; i < activity.topicImagePaths.length; i++) {
				if (!TextUtils.isEmpty(activity.topicImagePaths[i])) {
					// The loop index keeps names distinct within one millisecond, e.g. "T_" + "42"
					// + "5000_0" gives "T_425000_0". Empty entries are skipped but still use up an
					// index.
					imageName = String.valueOf(System.currentTimeMillis()) + "_" + i;
					String pictureName = "T_"
							+ (activity.userInfo.userId + imageName);
					// Joins the cached paths with commas and no leading comma; questionIds and
					// topicPictureNames both receive the same joined string.
					if (TextUtils.isEmpty(newName))
						newName = Event.HEADER_AND_TOPIC_IMAGE_CACHE_PATH
								+ pictureName;
					else {
						newName = newName + "," + Event.HEADER_AND_TOPIC_IMAGE_CACHE_PATH
								+ pictureName;
					}

					// 将修改图片名称
					FileUtils.copyFile(activity.topicImagePaths[i],
							Event.HEADER_AND_TOPIC_IMAGE_CACHE_PATH + pictureName);
				}
			}
			activity.courseInfo.questionIds = newName;
			activity.courseInfo.topicPictureNames = newName;
		}

		// 对封面图片重命名--保存到本地
		if (!TextUtils.isEmpty(activity.coverPath)) {
			String coverId = String.valueOf(System.currentTimeMillis());
			String coverName = "T_"
					+ (activity.userInfo.userId + coverId);
			// coverPicturePath keeps the full cache path, while coverId keeps only the bare name.
			activity.courseInfo.coverPicturePath = (Event.HEADER_AND_TOPIC_IMAGE_CACHE_PATH + coverName);
			activity.courseInfo.coverId = coverName;
			FileUtils.copyFile(activity.coverPath, Event.HEADER_AND_TOPIC_IMAGE_CACHE_PATH
					+ coverName);
		}

		// 视频ID重新拼装--保存到本地
		newName = "";
		// Empty video entries are dropped, so "a", "" and "b" join to "a,b"; with no videos the
		// field becomes an empty string.
		if (activity.videoPaths != null) {
			for (int i = 0; i < activity.videoPaths.length; i++) {
				if (!TextUtils.isEmpty(activity.videoPaths[i])) {
					if (TextUtils.isEmpty(newName))
						newName = activity.videoPaths[i];
					else {
						newName = newName + "," + activity.videoPaths[i];
					}
				}
			}
		}

		String upId = "";
		upId = upId
				+ (activity.userInfo.userId + System
						.currentTimeMillis());
		// The upload id follows the same user-id-plus-time pattern with a "U_" prefix, e.g.
		// "U_425000".
		upId = "U_" + upId;
		activity.courseInfo.uploadId = upId;
		activity.courseInfo.videoPaths = newName;
		activity.courseInfo.videoPaths = newName;
		MicroCourseDetailActivity.getDatabaseController();
		boolean result = DatabaseController.insertMicroCourse(activity,
				activity.courseInfo);
		if (result) {
			Intent i = new Intent();
			i.putExtra("micro_save_push_succss", true);
			// On failure only the dialog closes and the page stays open.
			activity.setResult(Activity.RESULT_OK, i);
			activity.finish();
		} else {
			activity.showToast("保存失败!");
			dialog.dismiss();
		}
	}
}
