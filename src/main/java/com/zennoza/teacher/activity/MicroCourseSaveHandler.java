/*
 * Main-thread handler driving the save-and-publish flow of the detail activity. Messages 1, 2, 4
 * and 7 belong to the upload stage. Each decides whether saving can finish from the activity's
 * counters uploadedCount, failedCount and topicImageCount and its cover state, coverPath and
 * coverReady. When the course is complete, the flow persists courseInfo, sends the course request
 * and closes the page with RESULT_OK. Messages 6 and 8 set up the cover and video views, and the
 * save events report the result to the user.
 */
package com.zennoza.teacher.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.database.DatabaseController;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.network.request.MicroCourseRequest;

final class MicroCourseSaveHandler extends Handler {

	final MicroCourseDetailActivity activity;

	MicroCourseSaveHandler(MicroCourseDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {

		case 1: {
			if (!TextUtils.isEmpty(activity.coverPath)
					&& !activity.coverReady) {
				// 封面未上传且封面路径不为空,则等待
			} else {
				if ((activity.progressDialog != null)
						&& (activity.progressDialog.isShowing())) {
					activity.progressDialog.dismiss();
					activity.clearProgressDialog();
				}
				// Reached when there is no cover or it is ready; saving state resets even when no
				// dialog is showing.
				activity.resetSavingState();
			}

			// 重新拼装题干图片名称
			activity.buildTopicPictureNames();
			MicroCourseDetailActivity.getDatabaseController();
			// Writes courseInfo, including the topic picture names just rebuilt, before any course
			// request is sent.
			DatabaseController.updateMicroCourse(
					activity, activity.courseInfo);
			MicroCourseDetailActivity.getDatabaseController();
			String courseCode = activity.courseInfo.courseCode;
			if (DatabaseController.isMicroCourseComplete(activity.appContext, "", courseCode)) {
				AppLogger.debug((new StringBuilder())
						.append("--MCD--handleMessage--mAction=")
						.append(activity.action)
						.append(",mMicroCourseInfo.courseId=")
						.append(activity.courseInfo.courseId).toString());
				// The request goes out only for a complete course with skipCourseRequest unset. A
				// draft being created that already has a positive courseId uses type 4; anything
				// else uses type 1. For example, action "create_draft" with courseId 0 still sends
				// type 1.
				if (!activity.skipCourseRequest)
					if ("create_draft".equals(activity.action)
							&& (activity.courseInfo.courseId > 0L)) {
						MicroCourseRequest request = new MicroCourseRequest(
								activity, activity.courseInfo, 4);
						activity.sendRequest(request);
					} else {
						MicroCourseRequest request = new MicroCourseRequest(
								activity, activity.courseInfo, 1);
						activity.sendRequest(request);
					}
			}
			// The page closes only when no cover is pending, so with an unfinished cover the
			// request above may be sent while the page stays open.
			if ((TextUtils.isEmpty(activity.coverPath))
					|| (activity.coverReady)) {
				Intent i = new Intent();
				i.putExtra("micro_save_push_succss", true);
				activity.setResult(Activity.RESULT_OK, i);
				activity.finish();
			}
			break;
		}

		case 2:
			// This branch runs only when every topic image uploaded, e.g. 3 of 3; with 2 uploaded
			// and 1 failed it is skipped and only the dialog check below applies.
			if (activity.uploadedCount == activity.topicImageCount) {
				activity.resetSavingState();
				MicroCourseDetailActivity.getDatabaseController();
				DatabaseController.updateMicroCourse(
						activity, activity.courseInfo);
				MicroCourseDetailActivity.getDatabaseController();
				String courseCode = activity.courseInfo.courseCode;
				if (DatabaseController.isMicroCourseComplete(activity.appContext, "", courseCode)
						&& (!activity.skipCourseRequest))
					if ("create_draft".equals(activity.action)
							&& (activity.courseInfo.courseId > 0L)) {
						MicroCourseRequest request = new MicroCourseRequest(
								activity, activity.courseInfo, 4);
						activity.sendRequest(request);
					} else {
						MicroCourseRequest request = new MicroCourseRequest(
								activity, activity.courseInfo, 1);
						activity.sendRequest(request);
					}

				// Unlike message 1, this closes the page without checking coverPath or coverReady.
				if (activity.uploadedCount == activity.topicImageCount) {
					Intent i = new Intent();
					i.putExtra("micro_save_push_succss", true);
					activity.setResult(Activity.RESULT_OK, i);
					activity.finish();
				}
			}

			// The dialog closes once successes plus failures reach topicImageCount, e.g. 2 + 1 ==
			// 3, even when the branch above did not run.
			if (activity.failedCount + activity.uploadedCount == activity.topicImageCount
					&& (activity.progressDialog != null)
					&& (activity.progressDialog.isShowing())) {
				activity.progressDialog.dismiss();
				activity.clearProgressDialog();
			}
			break;

		// Once every topic image has either uploaded or failed, the progress dialog closes and the
		// page closes with RESULT_OK even if some failed; a pending cover still reports through 1
		// or 4. The failure toast shows on every such message.
		case 7: {
			// 重新拼装题干图片名称
			activity.buildTopicPictureNames();
			MicroCourseDetailActivity.getDatabaseController();
			// Unlike message 2, the database write happens on every failure message, not only
			// after the last image.
			DatabaseController.updateMicroCourse(
					activity, activity.courseInfo);
			if (activity.failedCount + activity.uploadedCount == activity.topicImageCount) {
				if ((activity.progressDialog != null)
						&& (activity.progressDialog.isShowing())) {
					activity.progressDialog.dismiss();
					activity.clearProgressDialog();
				}
				if ((TextUtils.isEmpty(activity.coverPath))
						|| (activity.coverReady)) {
					activity.resetSavingState();
				}
				Intent i = new Intent();
				i.putExtra("micro_save_push_succss", true);
				activity.setResult(Activity.RESULT_OK, i);
				activity.finish();
			}
			activity.showToast("题干图片上传失败!");
			break;
		}

		// 封面上传失败
		case 4:
			activity.showToast("封面图片上传失败");
			// Persists the course only when all topic images succeeded; this path sends no course
			// request and never finishes the page.
			if (activity.uploadedCount == activity.topicImageCount) {
				activity.resetSavingState();
				MicroCourseDetailActivity.getDatabaseController();
				DatabaseController.updateMicroCourse(
						activity, activity.courseInfo);
			}
			if (activity.failedCount + activity.uploadedCount == activity.topicImageCount
					&& (activity.progressDialog != null)
					&& (activity.progressDialog.isShowing())) {
				activity.progressDialog.dismiss();
				activity.clearProgressDialog();
			}
			break;

		case 6:
			// coverBitmap must already be set on the activity when this message arrives; both 6
			// and 8 then set up the video view from courseInfo.videoIds.
			activity.coverLayout.setVisibility(View.VISIBLE);
			activity.coverView.setImageBitmap(activity.coverBitmap);
			activity.setVideoView(activity.courseInfo.videoIds);
			break;

		case 8:
			// Skips the cover and only sets up the video view.
			activity.setVideoView(activity.courseInfo.videoIds);
			break;

		// 获取分类失败
		case 3:
			Toast.makeText(activity, "获取分类失败", Toast.LENGTH_SHORT).show();
			break;
		// Both save events open the tips screen with FLAG_ACTIVITY_NEW_TASK, then finish this page
		// with RESULT_OK and the success extra.
		case Event.EVENT_MICRO_COURSE_SAVE_SUCCESS:
		case Event.EVENT_MICRO_COURSE_SAVE_AND_PUSH_SUCCESS: {
			Intent intent = new Intent(activity.appContext, CommonTipsActivity.class);
			intent.putExtra("first_label", "发布成功");
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// A positive responseCode becomes the second label with one third label; otherwise no
			// second label is set and a different third label is used.
			if (activity.responseCode > 0) {
				intent.putExtra("second_label", String.valueOf(activity.responseCode));
				intent.putExtra("thrid_label", "还可以继续分享哦");
			} else
				intent.putExtra("thrid_label", "快去推送吧，让更多的学生看到它");
			activity.startActivity(intent);
			// Only dismisses the dialog, without clearProgressDialog, since the page finishes
			// right after.
			if ((activity.progressDialog != null)
					&& (activity.progressDialog.isShowing()))
				activity.progressDialog.dismiss();
			activity.showToast("微课创建成功");
			Intent i = new Intent();
			i.putExtra("micro_save_push_succss", true);
			activity.setResult(Activity.RESULT_OK, i);
			activity.finish();
			break;
		}
		case Event.EVENT_MICRO_COURSE_SAVE_FAIL: {
			if ((activity.progressDialog != null)
					&& (activity.progressDialog.isShowing())) {
				activity.progressDialog.dismiss();
				activity.clearProgressDialog();
			}

			// Failure resets the saving state and leaves the page open.
			activity.resetSavingState();
			activity.showToast("微课创建失败");
			break;
		}
		default:
			break;
		}
	}
}
