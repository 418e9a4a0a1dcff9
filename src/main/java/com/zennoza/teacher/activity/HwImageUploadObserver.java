/*
 * Collects the ids of uploaded homework images for a report item and then submits the report. Each
 * onNext appends one id to activity.homeworkImageIds as a comma-separated string. onComplete
 * copies that string into item.extraText, sets noImageUpload and calls submitReport. onError
 * clears the ids and the extra text, resets noImageUpload, shows a fixed failure toast and hides
 * loading.
 */
package com.zennoza.teacher.activity;

import android.text.TextUtils;

import com.zennoza.teacher.api.BaseObserver;
import com.zennoza.teacher.common.FileUploadInfo;
import com.zennoza.teacher.log.AppLogger;

import io.reactivex.annotations.NonNull;

/*package*/ final class HwImageUploadObserver extends BaseObserver {
    final HomeworkReportActivity activity;
    final HomeworkReportActivity.ReportItem item;

    HwImageUploadObserver(HomeworkReportActivity activity, HomeworkReportActivity.ReportItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public final void onComplete() {
        activity.noImageUpload = true;
        item.extraText = activity.homeworkImageIds;
        activity.submitReport();
    }

    @Override
    public final void onError(@NonNull Throwable e) {
        AppLogger.debug("------------error = " + e.getMessage());
        item.extraText = "";
        activity.homeworkImageIds = "";
        activity.noImageUpload = false;
        activity.showToast("课后作业图片上传失败");
        activity.showLoading(false);
    }

    @Override
    public final void onNext(@NonNull Object o) {
        FileUploadInfo value = (FileUploadInfo) o;
        if (TextUtils.isEmpty(activity.homeworkImageIds)) {
            // Example: starting from an empty string, ids 12 and then 15 give "12" and then
            // "12,15".
            activity.homeworkImageIds = String.valueOf(value.getId());
        } else {
            activity.homeworkImageIds = activity.homeworkImageIds + "," + value.getId();
        }
        AppLogger.debug("---------hwImageIds = " + activity.homeworkImageIds);
    }
}
