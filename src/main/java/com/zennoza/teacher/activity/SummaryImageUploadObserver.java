/*
 * Collects the ids of uploaded summary images and then starts the homework image upload. Each
 * onNext appends one id to activity.summaryImageIds as a comma-separated string. onComplete copies
 * that string into item.extraText, sets skipImageUpload and calls uploadHomeworkImages with
 * summaryItem. onError clears the ids and the text, resets the flag, shows a fixed failure toast
 * and hides loading.
 */
package com.zennoza.teacher.activity;

import android.text.TextUtils;

import com.zennoza.teacher.api.BaseObserver;
import com.zennoza.teacher.common.FileUploadInfo;
import com.zennoza.teacher.log.AppLogger;

import io.reactivex.annotations.NonNull;

/*package*/ final class SummaryImageUploadObserver extends BaseObserver {
    final HomeworkReportActivity activity;
    final HomeworkReportActivity.ReportItem item;
    /**
     * Passed on to uploadHomeworkImages; this is separate from item, which receives the summary id
     * string.
     */
    final HomeworkReportActivity.ReportItem summaryItem;

    SummaryImageUploadObserver(HomeworkReportActivity activity, HomeworkReportActivity.ReportItem item, HomeworkReportActivity.ReportItem summaryItem) {
        this.activity = activity;
        this.item = item;
        this.summaryItem = summaryItem;
    }

    @Override
    public final void onComplete() {
        item.extraText = activity.summaryImageIds;
        activity.skipImageUpload = true;
        activity.uploadHomeworkImages(summaryItem);
    }

    @Override
    public final void onError(@NonNull Throwable e) {
        AppLogger.debug("------------error = " + e.getMessage());
        item.extraText = "";
        activity.summaryImageIds = "";
        activity.skipImageUpload = false;
        activity.showToast("课程总结图片上传失败");
        activity.showLoading(false);
    }

    @Override
    public final void onNext(@NonNull Object o) {
        FileUploadInfo value = (FileUploadInfo) o;
        if (TextUtils.isEmpty(activity.summaryImageIds)) {
            // Example: starting from an empty string, ids 7 and then 9 give "7" and then "7,9".
            activity.summaryImageIds = String.valueOf(value.getId());
        } else {
            activity.summaryImageIds = activity.summaryImageIds + "," + value.getId();
        }
        AppLogger.debug("---------summaryImageIds = " + activity.summaryImageIds);
    }
}
