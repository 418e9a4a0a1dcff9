/*
 * Handles the image-upload stream of the report screen, using the activity's summaryImageIds as a
 * shared comma-separated accumulator. onNext appends each uploaded id, onComplete copies the
 * result onto the report item and calls submitReport, and onError clears both and stops loading.
 */
package com.zennoza.teacher.activity;

import android.text.TextUtils;

import com.zennoza.teacher.api.BaseObserver;
import com.zennoza.teacher.common.FileUploadInfo;
import com.zennoza.teacher.log.AppLogger;

import io.reactivex.annotations.NonNull;

/**
 * Collects the ids of uploaded images into summaryImageIds, then submits the report once every upload
 * has finished.
 */
final class HomeworkReportUploadSubscriber extends BaseObserver
{
    /**
     * The report item that receives the collected ids as its extraText.
     */
    final HomeworkReportActivity.ReportItem uploadHolder;
    final HomeworkReportActivity activity;

    HomeworkReportUploadSubscriber(HomeworkReportActivity activity, HomeworkReportActivity.ReportItem reportitem)
    {
        super();
        this.activity = activity;
        uploadHolder = reportitem;
    }

    @Override
    public final void onComplete()
    {
        // If no upload was emitted, summaryImageIds keeps whatever it held before this stream
        // started.
        uploadHolder.extraText = activity.summaryImageIds;
        activity.submitReport();
    }

    @Override
    public final void onError(@NonNull Throwable throwable)
    {
        AppLogger.debug((new StringBuilder("------------error = ")).append(throwable.getMessage()).toString());
        // Both values are cleared so a later retry starts from an empty list instead of adding to
        // ids from the failed run.
        uploadHolder.extraText = "";
        activity.summaryImageIds = "";
        activity.showToast("\u4e0a\u4f20\u56fe\u7247\u5931\u8d25");
        activity.showLoading(false);
    }

    @Override
    public final void onNext(@NonNull Object obj)
    {
        // For example, ids 12 and then 15 produce "12" and then "12,15"; only the first id is
        // written without a leading comma.
        if (TextUtils.isEmpty(activity.summaryImageIds))
        {
            activity.summaryImageIds = String.valueOf(((FileUploadInfo) (obj)).getId());
            return;
        } else
        {
            activity.summaryImageIds = (new StringBuilder()).append(activity.summaryImageIds).append(",").append(((FileUploadInfo) (obj)).getId()).toString();
            return;
        }
    }
}
