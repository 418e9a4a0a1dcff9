/*
 * Collects the ids the server assigns to uploaded images and starts the report submission once
 * both image groups are done. Each onNext parses one upload reply and appends its id to
 * homeworkImageIds or summaryImageIds on the activity, chosen by isAnswerFile. onComplete marks
 * its group finished through the activity's flag setters. When homeworkUploadPending and
 * summaryUploadPending are both true, it calls submitReport. Observers for different groups
 * coordinate only through these fields on the shared activity.
 */
package com.zennoza.teacher.activity;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.zennoza.teacher.R;
import com.zennoza.teacher.common.FileUploadInfo;
import com.zennoza.teacher.log.AppLogger;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import okhttp3.ResponseBody;

import org.json.JSONObject;

final class InputReportUploadObserver implements Observer<ResponseBody> {
    final InputReportActivity activity;
    /**
     * Selects both which id list this observer extends and which completion flag it sets.
     */
    final boolean isAnswerFile;

    InputReportUploadObserver(InputReportActivity activity, boolean isAnswerFile) {
        this.activity = activity;
        this.isAnswerFile = isAnswerFile;
    }

    @Override
    public void onSubscribe(@NonNull Disposable d) {
    }

    @Override
    public void onNext(@NonNull ResponseBody response) {
        try {
            // The id comes from the reply's "data" object; a reply without one makes toString
            // throw inside the try, and the upload is reported as failed.
            FileUploadInfo fileUploadInfo = JSON.parseObject(new JSONObject(response.string()).optJSONObject("data").toString(), FileUploadInfo.class);
            // Ids of zero or below count as a failed upload and are not recorded.
            if (fileUploadInfo == null || fileUploadInfo.getId() <= 0) {
                this.activity.showToast(this.activity.getString(R.string.file_upload_failed));
                return;
            }
            if (this.isAnswerFile) {
                if (TextUtils.isEmpty(this.activity.homeworkImageIds)) {
                    this.activity.homeworkImageIds = String.valueOf(fileUploadInfo.getId());
                } else {
                    // Ids are joined with commas in arrival order, e.g. existing "12" plus id 15
                    // gives "12,15".
                    this.activity.homeworkImageIds = new StringBuilder(String.valueOf(this.activity.homeworkImageIds)).append(",").append(String.valueOf(fileUploadInfo.getId())).toString();
                }
            } else if (TextUtils.isEmpty(this.activity.summaryImageIds)) {
                this.activity.summaryImageIds = String.valueOf(fileUploadInfo.getId());
            } else {
                this.activity.summaryImageIds = new StringBuilder(String.valueOf(this.activity.summaryImageIds)).append(",").append(String.valueOf(fileUploadInfo.getId())).toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.activity.showToast(this.activity.getString(R.string.file_upload_failed));
        }
    }

    @Override
    public void onError(@NonNull Throwable e) {
        // An error ends the stream without onComplete, so this group's flag is not set and
        // submission is not started from this observer.
        AppLogger.debug("InputReportActivity--onError----e=" + e.getMessage());
        this.activity.showToast(this.activity.getString(R.string.file_upload_failed));
        this.activity.showLoading(false);
    }

    @Override
    public void onComplete() {
        // The group is marked finished even if some replies failed to parse, since onNext catches
        // those failures itself.
        if (this.isAnswerFile) {
            this.activity.setHomeworkUploadFlag();
        } else {
            this.activity.setSummaryUploadFlag();
        }
        AppLogger.debug("fromIterable---onComplete=" + this.isAnswerFile);
        // Submission starts only when both flags read true at the end of this group's upload.
        if (this.activity.homeworkUploadPending && this.activity.summaryUploadPending) {
            this.activity.submitReport();
        }
    }
}
