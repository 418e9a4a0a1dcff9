/*
 * Drives the end of sending a study plan for SendStudyPlanActivity. Case 103 finalises the
 * comma-separated attachment id string, then either aborts or issues a SendStudyPlanRequest. The
 * success and failure events then close the flow. Each of these ending paths dismisses the upload
 * dialog and notifies the activity through onUploadDialogDismissed.
 */
package com.zennoza.teacher.activity;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.network.request.SendStudyPlanRequest;

final class SendStudyPlanHandler extends Handler {
    // Sends the study plan once its attachments are uploaded (103) and reports
    // the send result (222/223), dismissing the upload dialog.
    final SendStudyPlanActivity activity;

    SendStudyPlanHandler(SendStudyPlanActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case Event.EVENT_SEND_STUDY_PLAN_SUCCESS:
                if (activity.uploadDialog.isShowing() || activity.uploadDialog != null) {
                    activity.uploadDialog.dismiss();
                    activity.onUploadDialogDismissed();
                }
                // Only the willTeachTopic submit type reports RESULT_OK to the caller. Other
                // submit types finish without setting a result.
                if ("willTeachTopic".equals(activity.submitType)) {
                    activity.setResult(Activity.RESULT_OK);
                }
                activity.finish();
                break;
            case Event.EVENT_SEND_STUDY_PLAN_FAILD:
                if (activity.uploadDialog.isShowing() || activity.uploadDialog != null) {
                    activity.uploadDialog.dismiss();
                    activity.onUploadDialogDismissed();
                }
                activity.showToast("发送失败");
                break;
            case 103:
                // A single trailing comma is stripped, so "12,15," becomes "12,15". A string
                // without one is left unchanged.
                if (activity.uploadedIds.endsWith(",")) {
                    activity.uploadedIds = activity.uploadedIds.substring(0, activity.uploadedIds.length() - 1);
                }
                activity.studyPlan.attachmentIds = activity.uploadedIds;
                // An id of -1 marks a failed attachment upload
                if (activity.studyPlan.attachmentIds.contains("-1")) {
                    // Clearing the collected ids discards this round's uploads, and the plan is
                    // not sent on this path.
                    activity.uploadedIds = "";
                    activity.showToast("上传失败");

                    if (activity.uploadDialog.isShowing() || activity.uploadDialog != null) {
                        activity.uploadDialog.dismiss();
                        activity.onUploadDialogDismissed();
                    }
                } else {
                    // The request carries the plan with the trimmed attachment ids set a few lines
                    // above.
                    SendStudyPlanRequest studyPlanRequest = new SendStudyPlanRequest(activity.studyPlan);
                    activity.sendRequest(studyPlanRequest);
                }
                break;
            default:
                break;
        }
    }
}
