/*
 * Handles the messages that PreviewSchoolHomePageActivity's background work posts about the school
 * home page. These cover fetching the video cover image, loading and saving the page, and
 * uploading images. Results go straight into activity fields and views, so the handler must be
 * created on the main thread. Saving has two phases: each upload success swaps a local image for
 * its id in homePageInfo. Only when both the cover flag and the images flag are set does it send
 * SaveSchoolHomePageRequest. The outcome of that request comes back as the save success or fail
 * message.
 */
package com.zennoza.teacher.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.network.request.SaveSchoolHomePageRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

final class SchoolHomePageHandler extends Handler {
    final PreviewSchoolHomePageActivity activity;

    SchoolHomePageHandler(PreviewSchoolHomePageActivity activity) {
        this.activity = activity;
    }

    @Override // android.os.Handler
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case Event.EVENT_GET_VIDEO_IMAGE_URL_SUCCESS:
                // A null or empty coverUrl is treated like the fail message and shows the same
                // fallback drawable.
                if (!TextUtils.isEmpty(this.activity.coverUrl)) {
                    // SchoolHomeCoverImageListener stores the loaded bitmap in the activity's
                    // coverBitmap.
                    ImageLoader.getInstance().displayImage(this.activity.coverUrl, this.activity.headerImage, this.activity.displayOptions, new SchoolHomeCoverImageListener(this));
                    return;
                } else {
                    this.activity.headerImage.setImageResource(R.drawable.video_loading_fail);
                    return;
                }
            case Event.EVENT_GET_VIDEO_IMAGE_URL_FAILD:
                this.activity.headerImage.setImageResource(R.drawable.video_loading_fail);
                return;
            case Event.EVENT_SAVE_SCHOOL_HOME_PAGE_SUCCESS:
                this.activity.showLoading(false);
                this.activity.showToast(this.activity.getString(R.string.text_save_school_info_success));
                // setResult must come before finish for the caller to receive RESULT_OK.
                this.activity.setResult(Activity.RESULT_OK);
                this.activity.finish();
                return;
            case Event.EVENT_SAVE_SCHOOL_HOME_PAGE_FAIL:
                this.activity.showLoading(false);
                this.activity.showToast(this.activity.getString(R.string.text_save_school_info_fail));
                return;
            case Event.EVENT_GET_SCHOOL_HOME_PAGE_SUCCESS:
                this.activity.showLoading(false);
                // Head masters may edit the home page; others can only view it
                if ("head_master".equals(this.activity.userInfo.userType)) {
                    // With no fetched page, Preview mode shows the empty view. Any other mode
                    // replaces this screen with a blank create screen.
                    if (this.activity.fetchedInfo == null) {
                        if (this.activity.showMode == PreviewSchoolHomePageActivity.ShowMode.Preview) {
                            this.activity.showEmptyView();
                            return;
                        } else {
                            CreateSchoolHomePageActivity.start(this.activity, null);
                            this.activity.finish();
                            return;
                        }
                    } else if (TextUtils.isEmpty(this.activity.fetchedInfo.introductions)) {
                        if (this.activity.showMode == PreviewSchoolHomePageActivity.ShowMode.Preview) {
                            this.activity.showEmptyView();
                            return;
                        } else {
                            CreateSchoolHomePageActivity.start(this.activity, this.activity.fetchedInfo);
                            this.activity.finish();
                            return;
                        }
                    } else {
                        // Only a page with introductions is shown. Switching showMode to MODIFY
                        // and relabelling the save button turns that button into an edit action.
                        this.activity.homePageInfo = this.activity.fetchedInfo;
                        this.activity.showHomePageInfo(this.activity.homePageInfo);
                        this.activity.showMode = PreviewSchoolHomePageActivity.ShowMode.MODIFY;
                        this.activity.saveButton.setText(R.string.text_modify);
                        return;
                    }
                } else if (this.activity.fetchedInfo == null) {
                    this.activity.showEmptyView();
                    return;
                } else if (TextUtils.isEmpty(this.activity.fetchedInfo.introductions)) {
                    this.activity.showEmptyView();
                    return;
                } else {
                    this.activity.homePageInfo = this.activity.fetchedInfo;
                    this.activity.showHomePageInfo(this.activity.homePageInfo);
                    return;
                }
            case Event.EVENT_GET_SCHOOL_HOME_PAGE_FAIL:
                this.activity.showLoading(false);
                this.activity.showToast(this.activity.getString(R.string.text_get_school_info_fail));
                return;
            case Event.EVENT_UPLOAD_IMAGE_SUCCESS:
                // Missing int keys read as 0, which matches neither type, so such a message only
                // reaches the final flag check.
                Bundle bundle = msg.getData();
                int type = bundle.getInt("key_image_type");
                int id = bundle.getInt("key_image_id");
                String path = bundle.getString("key_image_path");
                if (type == 6000) {
                    this.activity.homePageInfo.cover = String.valueOf(id);
                    this.activity.homePageInfo.video = "";
                    this.activity.coverDone = true;
                } else if (type == 6001) {
                    // Replace the local image path with the uploaded image id
                    this.activity.homePageInfo.imageIdsOrUrls = this.activity.homePageInfo.imageIdsOrUrls.replace("file://" + path, String.valueOf(id));
                    // uploadedImageCount counts finished content uploads and must hit imageTotal exactly.
                    // Example: imageTotal 3 fires after the third; 0 never fires here.
                    this.activity.uploadedImageCount++;
                    // Once set, imagesDone stays true, and extra messages beyond imageTotal leave
                    // it unchanged.
                    if (this.activity.uploadedImageCount == this.activity.imageTotal) {
                        this.activity.imagesDone = true;
                    }
                }
                // The request goes out from whichever success message sets the second flag,
                // whether that is the cover or the last image.
                if (this.activity.imagesDone && this.activity.coverDone) {
                    // The local paths are dropped because each one has already been swapped for an
                    // id in imageIdsOrUrls.
                    this.activity.homePageInfo.imagePaths = "";
                    this.activity.sendRequest(new SaveSchoolHomePageRequest(this.activity.homePageInfo));
                    return;
                }
                return;
            case Event.EVENT_UPLOAD_IMAGE_FAIL:
                // A failure hides the loader and stops the save. Counts and flags already set are
                // not reset here.
                this.activity.showLoading(false);
                int failedType = msg.getData().getInt("key_image_type");
                if (failedType == 6000) {
                    this.activity.showToast(this.activity.getString(R.string.text_upload_cover_fail));
                    return;
                } else if (failedType == 6001) {
                    this.activity.showToast(this.activity.getString(R.string.text_upload_school_desc_image_fail));
                    return;
                } else {
                    // For other types, nothing is shown beyond hiding the loader.
                    return;
                }
            default:
                return;
        }
    }
}
