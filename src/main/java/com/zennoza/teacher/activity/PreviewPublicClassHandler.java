/*
 * Turns result messages for the public class preview into UI updates, PublicClassCache
 * notifications or closing the screen, reading the activity's fields directly. Saving runs in two
 * steps. First, a cover upload success stores uploadedCoverId as the cover and, if the class
 * passes validate, sends AddPublicClassRequest. The add success and failure cases then finish the
 * flow. The student list, creator info and delete results are handled independently of that chain.
 */
package com.zennoza.teacher.activity;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.StuHeaderContact;
import com.zennoza.teacher.common.StudentInfo;
import com.zennoza.teacher.database.PublicClassCache;
import com.zennoza.teacher.network.request.AddPublicClassRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

final class PreviewPublicClassHandler extends Handler {
    final PreviewPublicClassActivity activity;

    PreviewPublicClassHandler(PreviewPublicClassActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case Event.EVENT_GET_VIDEO_IMAGE_URL_SUCCESS:
                // The video frame stays as it was when videoUrl is empty; otherwise the frame is
                // shown and videoUrl is loaded into the thumbnail.
                if (!TextUtils.isEmpty(this.activity.videoUrl)) {
                    this.activity.videoFrameLayout.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage(this.activity.videoUrl, this.activity.videoThumbnailIv);
                    return;
                }
                return;
            case Event.EVENT_UPLOAD_IMAGE_SUCCESS:
                // The cover id comes from the activity's uploadedCoverId, not from the message, so
                // it must be set before this message is sent.
                this.activity.publicClassInfo.cover = this.activity.uploadedCoverId;
                this.activity.publicClassInfo.tempCoverPath = "";
                // Loading stays on while the add request runs; it is hidden here only when
                // validation fails.
                if (this.activity.validate(this.activity.publicClassInfo)) {
                    this.activity.sendRequest(new AddPublicClassRequest(this.activity, this.activity.publicClassInfo));
                    return;
                } else {
                    this.activity.showLoading(false);
                    return;
                }
            case Event.EVENT_UPLOAD_IMAGE_FAIL:
                this.activity.showLoading(false);
                this.activity.showToast(this.activity.getString(R.string.text_upload_image_failed));
                return;
            case Event.EVENT_ADD_PUBLIC_CLASS_SUCCESS:
                this.activity.showLoading(false);
                this.activity.publicClassInfo.tempCoverPath = "";
                // Here the cache is notified as added for both edited and new classes. A positive
                // id then closes the screen with RESULT_OK, while a new class shows
                // PublishSuccessDialog.
                PublicClassCache.getInstance().notifyAdded(this.activity.publicClassInfo);
                if (this.activity.publicClassInfo.id > 0) {
                    this.activity.showToast(this.activity.getString(R.string.modify_public_class_success));
                    this.activity.setResult(Activity.RESULT_OK);
                    this.activity.finish();
                    return;
                }
                this.activity.new PublishSuccessDialog(this.activity).show();
                return;
            case Event.EVENT_ADD_PUBLIC_FAILD:
                this.activity.showLoading(false);
                // A non-empty coverUrl is shown as the failure text; otherwise the fixed text
                // depends on whether the id is positive.
                if (!TextUtils.isEmpty(this.activity.coverUrl)) {
                    this.activity.showToast(this.activity.coverUrl);
                    return;
                } else if (this.activity.publicClassInfo.id > 0) {
                    this.activity.showToast(this.activity.getString(R.string.modify_public_class_failed));
                    return;
                } else {
                    this.activity.showToast(this.activity.getString(R.string.create_public_class_failed));
                    return;
                }
            case Event.EVENT_GET_STU_LIST_BY_PUBLIC_COURSE_SUCCESS:
                // A null or empty list hides the header row.
                if (this.activity.students == null || this.activity.students.size() <= 0) {
                    this.activity.headerLayout.setVisibility(View.GONE);
                    return;
                }
                // The count text shows the full list size, while the loop stops adding once the
                // adapter reaches columnCount; for example, 9 students with columnCount 6 show 9
                // but add 6.
                this.activity.stuCountTv.setText(this.activity.getString(R.string.text_public_class_stu_count, new Object[]{Integer.valueOf(this.activity.students.size())}));
                for (StudentInfo stu : this.activity.students) {
                    this.activity.stuAdapter.addContact(new StuHeaderContact(stu));
                    if (this.activity.stuAdapter.getCount() >= this.activity.columnCount) {
                        break;
                    }
                }
                this.activity.stuAdapter.notifyDataSetChanged();
                return;
            case Event.EVENT_GET_STU_LIST_BY_PUBLIC_COURSE_FAILED:
                this.activity.headerLayout.setVisibility(View.GONE);
                return;
            case Event.EVENT_GET_TEACHER_INFO_SUCCESS:
                // Creator info is filled only when creatorInfo was set before this message.
                if (this.activity.creatorInfo != null) {
                    this.activity.fillUserInfo(this.activity.creatorInfo);
                    return;
                }
                return;
            case Event.EVENT_DEL_PUBLIC_CLASS_SUCCESS:
                this.activity.showLoading(false);
                // On delete success the cache drops the class, and the screen closes without
                // setting a result.
                PublicClassCache.getInstance().notifyRemoved(this.activity.publicClassInfo);
                this.activity.finish();
                return;
            case Event.EVENT_DEL_PUBLIC_CLASS_FAILD:
                this.activity.showLoading(false);
                this.activity.showToast(this.activity.getString(R.string.text_del_public_class_fail_tips));
                return;
            default:
                return;
        }
    }
}
