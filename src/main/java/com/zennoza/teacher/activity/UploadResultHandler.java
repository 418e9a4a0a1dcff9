/*
 * Turns upload and request outcomes into UI changes for MicroCourseConfirmActivity. Image results
 * (codes 3 to 6) write courseInfo to the database. Once the database reports the course complete
 * and isSaving is false, they send a MicroCourseRequest. The activity closes only after both the
 * cover and the topic image work have settled. Request outcomes from the Event codes dismiss the
 * progress dialog and then either open CommonTipsActivity and broadcast success, or show an error
 * toast.
 */
package com.zennoza.teacher.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.database.DatabaseController;
import com.zennoza.teacher.network.request.MicroCourseRequest;

/**
 * 上传微课的结果返回值的Handler
 */
final class UploadResultHandler extends Handler {

	private final MicroCourseConfirmActivity activity;

	UploadResultHandler(MicroCourseConfirmActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message message) {
		switch (message.what) {
		case 2: // 获取分类失败
			Toast.makeText(activity, "获取分类失败", Toast.LENGTH_SHORT).show();
			break;
		case 3:
			// In case 3 the dialog and upload-started state are cleared only when
			// topicImagesUploaded equals topicImageCount; with 2 of 3 uploaded, the dialog stays
			// up.
			if (activity.topicImagesUploaded == activity.topicImageCount) {
				if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
					activity.progressDialog.dismiss();
					MicroCourseConfirmActivity.clearProgressDialog(activity);
				}
				MicroCourseConfirmActivity.clearUploadStarted(activity);
			}

			// 更新数据库
			DatabaseController.getInstance();
			// Written before the completeness check below, which receives only the course code,
			// not courseInfo.
			DatabaseController.updateMicroCourse(activity, activity.courseInfo);

			DatabaseController.getInstance();
			boolean isComplete = DatabaseController.isMicroCourseComplete(activity, "", activity.courseInfo.courseCode);
			// A true isSaving skips sending. A create_draft action with a courseId above 0 sends
			// request type 4, and every other case sends type 2. The knowledge point and
			// similar-topic options are added only when their flags equal 1.
			if (isComplete && !activity.isSaving) {
				if ("create_draft".equals(activity.action) && activity.courseInfo.courseId > 0) {
					MicroCourseRequest draftRequest = new MicroCourseRequest(activity, activity.courseInfo, 4);
					if (activity.courseInfo.sendForKnowledge == 1) {
						draftRequest.setKnowledgePoint(activity.courseInfo.knowledgePoint);
					}
					if (activity.courseInfo.sendForSimilarity == 1) {
						draftRequest.setSendBySimilarTopic(true);
					}
					activity.sendRequest(draftRequest);
				} else {
					MicroCourseRequest createRequest = new MicroCourseRequest(activity, activity.courseInfo, 2);
					if (activity.courseInfo.sendForKnowledge == 1) {
						createRequest.setKnowledgePoint(activity.courseInfo.knowledgePoint);
					}
					if (activity.courseInfo.sendForSimilarity == 1) {
						createRequest.setSendBySimilarTopic(true);
					}
					activity.sendRequest(createRequest);
				}
			}

			// Closes with topicAndCoverIsUploadSuccess set to true once all topic images are in;
			// otherwise the activity waits for later messages.
			if (activity.topicImagesUploaded == activity.topicImageCount) {
				Intent data = new Intent();
				data.putExtra("topicAndCoverIsUploadSuccess", true);
				activity.setResult(Activity.RESULT_OK, data);
				activity.finish();
			}
			break;
		case 4: // 封面图片上传失败
			activity.showToast("封面图片上传失败");
			// After a cover failure the record is saved only once all topic images have uploaded,
			// and the activity stays open either way.
			if (activity.topicImagesUploaded == activity.topicImageCount) {
				if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
					activity.progressDialog.dismiss();
					MicroCourseConfirmActivity.clearProgressDialog(activity);
				}
				MicroCourseConfirmActivity.clearUploadStarted(activity);
				DatabaseController.getInstance();
				DatabaseController.updateMicroCourse(activity, activity.courseInfo);
			}
			break;
		case Event.EVENT_MICRO_COURSE_SAVE_SUCCESS:
			if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
				activity.progressDialog.dismiss();
				MicroCourseConfirmActivity.clearProgressDialog(activity);
			}
			Intent intent = new Intent(activity, CommonTipsActivity.class);
			intent.putExtra("first_label", "发布成功");
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("thrid_label", "快去推送吧，让更多的学生看到它");
			activity.startActivity(intent);
			activity.setResult(Activity.RESULT_OK);

			// Both success cases send this same broadcast action and finish with RESULT_OK.
			activity.sendBroadcast(new Intent("com.zennoza.teacher.push.microcourse.success"));
			activity.finish();
			break;
		case Event.EVENT_MICRO_COURSE_SAVE_FAIL: // 微课创建失败
			if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
				activity.progressDialog.dismiss();
				MicroCourseConfirmActivity.clearProgressDialog(activity);
			}
			// Only save failure clears the upload-started state; push failure below leaves it as
			// is.
			MicroCourseConfirmActivity.clearUploadStarted(activity);
			
			activity.showToast("微课创建失败");
			break;
		case Event.EVENT_MICRO_COURSE_SAVE_AND_PUSH_SUCCESS:
		case Event.EVENT_MICRO_COURSE_PUSH_SUCCESS:
			if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
				activity.progressDialog.dismiss();
				MicroCourseConfirmActivity.clearProgressDialog(activity);
			}
			Intent confirmIntent = new Intent(activity, CommonTipsActivity.class);
			confirmIntent.putExtra("first_label", "发布成功");
			// A positive responseId is added as second_label together with a share prompt;
			// otherwise the same push prompt as in the save-success case is shown.
			if (activity.responseId > 0) {
				confirmIntent.putExtra("second_label", String.valueOf(activity.responseId));
				confirmIntent.putExtra("thrid_label", "还可以继续分享哦");
			} else {
				confirmIntent.putExtra("thrid_label", "快去推送吧，让更多的学生看到它");
			}
			confirmIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.startActivity(confirmIntent);
			activity.setResult(Activity.RESULT_OK);
			
			activity.sendBroadcast(new Intent("com.zennoza.teacher.push.microcourse.success"));
			activity.finish();
			break;
		case Event.EVENT_MICRO_COURSE_PUSH_FAIL: // 发送失败
			if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
				activity.progressDialog.dismiss();
				MicroCourseConfirmActivity.clearProgressDialog(activity);
			}
			
			activity.showToast("发送失败，请检查您的网络并重试!");
			break;
		case 5:
			// Case 5 mirrors case 3 with the roles swapped: the dialog and upload state clear only
			// if there is no cover or the cover is ready.
			if (TextUtils.isEmpty(activity.coverPath) || activity.coverReady) {
				if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
					activity.progressDialog.dismiss();
					MicroCourseConfirmActivity.clearProgressDialog(activity);
				}
				MicroCourseConfirmActivity.clearUploadStarted(activity);
			}
			// Runs before the update, so the database stores whatever it sets on courseInfo.
			MicroCourseConfirmActivity.buildTopicPictureInfo(activity);

			// 更新数据库
			DatabaseController.getInstance();
			DatabaseController.updateMicroCourse(activity, activity.courseInfo);

			DatabaseController.getInstance();
			boolean created = DatabaseController.isMicroCourseComplete(activity, "", activity.courseInfo.courseCode);
			if (created && !activity.isSaving) {
				if ("create_draft".equals(activity.action) && activity.courseInfo.courseId > 0) {
					MicroCourseRequest draftRequest = new MicroCourseRequest(activity, activity.courseInfo, 4);
					if (activity.courseInfo.sendForKnowledge == 1) {
						draftRequest.setKnowledgePoint(activity.courseInfo.knowledgePoint);
					}
					if (activity.courseInfo.sendForSimilarity == 1) {
						draftRequest.setSendBySimilarTopic(true);
					}
					activity.sendRequest(draftRequest);
				} else {
					MicroCourseRequest createRequest = new MicroCourseRequest(activity, activity.courseInfo, 2);
					if (activity.courseInfo.sendForKnowledge == 1) {
						createRequest.setKnowledgePoint(activity.courseInfo.knowledgePoint);
					}
					if (activity.courseInfo.sendForSimilarity == 1) {
						createRequest.setSendBySimilarTopic(true);
					}
					activity.sendRequest(createRequest);
				}
			}
			// Finishes with topicAndCoverIsUploadSuccess set to true only when the cover needs
			// nothing further.
			if (TextUtils.isEmpty(activity.coverPath) || activity.coverReady) {
				Intent data = new Intent();
				data.putExtra("topicAndCoverIsUploadSuccess", true);
				activity.setResult(Activity.RESULT_OK, data);
				activity.finish();
			}
			break;
		case 6: // 题干图片上传失败
			MicroCourseConfirmActivity.buildTopicPictureInfo(activity);
			DatabaseController.getInstance();
			DatabaseController.updateMicroCourse(activity, activity.courseInfo);
			// Finishes once every topic image has a result, uploaded or failed. With 3 images, 2
			// uploaded and 1 failed, 1 + 2 equals 3, and the activity closes with RESULT_OK but
			// without the success extra.
			if (activity.topicImagesFailed + activity.topicImagesUploaded == activity.topicImageCount) {
				if (TextUtils.isEmpty(activity.coverPath) || activity.coverReady) {
					if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
						activity.progressDialog.dismiss();
						MicroCourseConfirmActivity.clearProgressDialog(activity);
					}
					MicroCourseConfirmActivity.clearUploadStarted(activity);
				}
				Intent data = new Intent();
				activity.setResult(Activity.RESULT_OK, data);
				activity.finish();
			}
			// Shown on every failure message, including the one that calls finish, because finish
			// does not stop this method.
			activity.showToast("题干图片上传失败,请重新上传!");
			break;
		}
	}
}
