/*
 * Turns result messages for the fee class preview into UI updates, FeeClassCache notifications or
 * closing the screen. It reads the activity's fields directly, so each field must hold its result
 * before the message is sent. Image uploads carry state across messages: a type 6000 success sets
 * the cover id and coverReady, and each type 6001 success swaps one local path in picsDspt and
 * recounts. Only once both flags are true are temporary paths cleared and checkIsComplete called.
 */
package com.zennoza.teacher.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.StuHeaderContact;
import com.zennoza.teacher.common.StudentInfo;
import com.zennoza.teacher.database.FeeClassCache;
import com.zennoza.teacher.log.AppLogger;
import com.nostra13.universalimageloader.core.ImageLoader;

final class PreviewFeeClassHandler extends Handler {
    final PreviewFeeClassActivity activity;

    PreviewFeeClassHandler(PreviewFeeClassActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        boolean allUploaded = false;
        super.handleMessage(msg);
        Bundle data;
        int type;
        int id;
        String path;
        switch (msg.what) {
            case Event.EVENT_GET_VIDEO_IMAGE_URL_SUCCESS:
                // With an empty videoUrl the video frame is left as it was; otherwise the frame is
                // shown and ImageLoader loads videoUrl into the thumbnail view.
                if (!TextUtils.isEmpty(this.activity.videoUrl)) {
                    this.activity.videoFrame.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage(this.activity.videoUrl, this.activity.videoThumbnail);
                    return;
                }
                return;
            case Event.EVENT_UPLOAD_IMAGE_SUCCESS:
                data = msg.getData();
                // The Bundle carries the image type, the id returned for the upload and the local
                // path; a missing int key reads as 0, which matches neither type.
                type = data.getInt("key_image_type");
                id = data.getInt("key_image_id");
                path = data.getString("key_image_path");
                if (type == 6000) {
                    this.activity.feeClassInfo.cover = id;
                    PreviewFeeClassActivity.markCoverReady(this.activity);
                    this.activity.bindFeeClassData();
                } else if (type == 6001) {
                    this.activity.feeClassInfo.picsDspt = this.activity.feeClassInfo.picsDspt.replace("file://" + path, String.valueOf(id));
                    this.activity.retryCount = this.activity.retryCount + 1;
                    PreviewFeeClassActivity previewFeeClassActivity = this.activity;
                    // retryCount counts finished description uploads. imagesReady is true only
                    // when it exactly equals pendingImageCount; any other count sets it false again.
                    if (this.activity.retryCount == this.activity.pendingImageCount) {
                        allUploaded = true;
                    }
                    previewFeeClassActivity.imagesReady = allUploaded;
                }
                // Runs after each upload result of either type. Temporary paths are cleared, and
                // completeness is checked only when both flags are set.
                if (this.activity.imagesReady && this.activity.coverReady) {
                    this.activity.feeClassInfo.tempImagePaths = "";
                    this.activity.feeClassInfo.tempCoverPath = "";
                    AppLogger.debug("PreviewFeeClassActivity--checkAndCreateOrUpdate--cover=" + this.activity.feeClassInfo.cover + ",picsDspt=" + this.activity.feeClassInfo.picsDspt);
                    this.activity.checkIsComplete();
                    return;
                }
                return;
            case Event.EVENT_UPLOAD_IMAGE_FAIL:
                this.activity.showLoading(false);
                // Loading is hidden on any failure, but only types 6000 and 6001 get a toast, so
                // any other type fails silently.
                int failedType = msg.getData().getInt("key_image_type");
                if (failedType == 6000) {
                    this.activity.showToast(this.activity.getString(R.string.text_upload_cover_fail));
                    return;
                } else if (failedType == 6001) {
                    this.activity.showToast(this.activity.getString(R.string.text_upload_school_desc_image_fail));
                    return;
                } else {
                    return;
                }
            case 274:
                if (this.activity.studentList == null || this.activity.studentList.size() <= 0) {
                    this.activity.headerLayout.setVisibility(View.GONE);
                    return;
                }
                // The count text uses the full list size, so 12 students show 12 even though the
                // loop below may add fewer contacts.
                this.activity.stuCountText.setText(this.activity.getString(R.string.text_fee_class_stu_count, new Object[]{Integer.valueOf(this.activity.studentList.size())}));
                for (StudentInfo stu : this.activity.studentList) {
                    this.activity.studentAdapter.addContact(new StuHeaderContact(stu));
                    // Adding stops once the adapter holds columnCount contacts, so 12 students
                    // with columnCount 5 add 5. Because the check follows each add, one contact is
                    // added even when the adapter is already full.
                    if (this.activity.studentAdapter.getCount() >= this.activity.columnCount) {
                        break;
                    }
                }
                this.activity.studentAdapter.notifyDataSetChanged();
                return;
            case 275:
                this.activity.headerLayout.setVisibility(View.GONE);
                return;
            case 280:
            case 2800:
                this.activity.showLoading(false);
                this.activity.feeClassInfo.tempCoverPath = "";
                this.activity.feeClassInfo.tempImagePaths = "";
                // A positive id means an existing class was edited: the cache gets notifyRemoved,
                // a modify-success toast appears, and RESULT_OK is set before finishing. Otherwise
                // the class is new, the cache gets notifyAdded, and the screen stays open behind
                // PublishSuccessDialog.
                if (this.activity.feeClassInfo.id > 0) {
                    FeeClassCache.getInstance().notifyRemoved(this.activity.feeClassInfo);
                    this.activity.showToast(this.activity.getString(R.string.modify_public_class_success));
                    this.activity.setResult(Activity.RESULT_OK);
                    this.activity.finish();
                    return;
                }
                FeeClassCache.getInstance().notifyAdded(this.activity.feeClassInfo);
                this.activity.new PublishSuccessDialog(this.activity).show();
                return;
            case 281:
            case 2810:
                this.activity.showLoading(false);
                // A non-empty resultId is shown as the failure text; otherwise the fixed text
                // depends on whether the id is positive, as in the success case.
                if (!TextUtils.isEmpty(this.activity.resultId)) {
                    this.activity.showToast(this.activity.resultId);
                    return;
                } else if (this.activity.feeClassInfo.id > 0) {
                    this.activity.showToast(this.activity.getString(R.string.fee_class_modify_failed));
                    return;
                } else {
                    this.activity.showToast(this.activity.getString(R.string.fee_class_create_failed));
                    return;
                }
            case 284:
                this.activity.showLoading(false);
                if (!TextUtils.isEmpty(this.activity.approveResult)) {
                    // The check is whether approveResult occurs inside the literal, so "ONLINE"
                    // and "LINE" match but "ONLINE_X" does not.
                    if ("ONLINE".contains(this.activity.approveResult)) {
                        this.activity.showToast("上线成功");
                    } else if ("AUDITED_FAIL".contains(this.activity.approveResult)) {
                        this.activity.showToast("拒绝成功");
                    }
                    // Any non-empty approveResult becomes the class status, is reported to the
                    // cache and closes the screen, even when neither toast matched.
                    this.activity.feeClassInfo.status = this.activity.approveResult;
                    FeeClassCache.getInstance().notifyRemoved(this.activity.feeClassInfo);
                    this.activity.finish();
                    return;
                }
                return;
            case 285:
                this.activity.showLoading(false);
                // On failure the screen stays open, and an empty approveResult shows no toast at
                // all.
                if (!TextUtils.isEmpty(this.activity.approveResult)) {
                    if ("ONLINE".contains(this.activity.approveResult)) {
                        this.activity.showToast("上线失败");
                        return;
                    } else if ("AUDITED_FAIL".contains(this.activity.approveResult)) {
                        this.activity.showToast("拒绝失败");
                        return;
                    } else {
                        return;
                    }
                }
                return;
            case Event.EVENT_GET_TEACHER_INFO_SUCCESS:
                if (this.activity.teacherUserInfo != null) {
                    PreviewFeeClassActivity.fillUserInfo(this.activity, this.activity.teacherUserInfo);
                    return;
                }
                return;
            case Event.EVENT_QUIT_CONSULT_SUCCESS:
                this.activity.showLoading(false);
                // In ConsultClass mode the class goes back to the caller in the result intent
                // under "extral_result". Otherwise, when a creator id is known, consultUserId is
                // set to createUserId and the cache is told to drop the entry.
                if (this.activity.showType == PreviewFeeClassActivity.ShowType.ConsultClass) {
                    Intent resultIntent = new Intent();
                    resultIntent.putExtra("extral_result", this.activity.feeClassInfo);
                    this.activity.setResult(Activity.RESULT_OK, resultIntent);
                } else if (this.activity.feeClassInfo != null && this.activity.feeClassInfo.createUserId > 0) {
                    this.activity.feeClassInfo.consultUserId = this.activity.feeClassInfo.createUserId;
                    FeeClassCache.getInstance().notifyRemoved(this.activity.feeClassInfo);
                }
                this.activity.finish();
                this.activity.showToast("已退出");
                return;
            case Event.EVENT_QUIT_CONSULT_FAILED:
                this.activity.showLoading(false);
                // A non-empty publicClassUrl is used as the failure text; otherwise a fixed
                // failure toast is shown.
                if (!TextUtils.isEmpty(this.activity.publicClassUrl)) {
                    this.activity.showToast(this.activity.publicClassUrl);
                    return;
                } else {
                    this.activity.showToast("退出失败");
                    return;
                }
            default:
                return;
        }
    }
}
