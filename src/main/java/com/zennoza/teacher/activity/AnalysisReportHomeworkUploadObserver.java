/*
 * Observes the batch of OCR image uploads for AnalysisReportHomeworkActivity. onSubscribe collects
 * every Disposable into a list created on demand, onNext counts each response whose flag is 0, and
 * onComplete or onError disposes them all and re-enables the confirm button. The batch counts as a
 * success only when finishedCount reaches totalCount.
 */
package com.zennoza.teacher.activity;

import android.text.TextUtils;

import com.zennoza.teacher.R;
import com.zennoza.teacher.log.AppLogger;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONObject;

final class AnalysisReportHomeworkUploadObserver implements Observer {
    final AnalysisReportHomeworkActivity activity;

    AnalysisReportHomeworkUploadObserver(AnalysisReportHomeworkActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete() {
        activity.disposeAll();
        activity.toolbarConfirm.setClickable(true);

        AppLogger.debug("AnalysisReportHomeworkActivity---uploadFileOcr-----onComplete--");
        // For example, with 3 images and only 2 responses flagged 0, 3 differs from 2, so loading
        // is hidden and the failure toast shows. When all succeed, loading stays visible.
        if (activity.totalCount == activity.finishedCount) {
            activity.showToast(activity.getString(R.string.homework_topic_is_uploading));
        } else {
            activity.showLoading(false);
            activity.showToast(activity.getString(R.string.upload_file_failed));
        }
    }

    @Override
    public final void onError(@NonNull Throwable error) {
        // Any error ends the batch at once, whatever finishedCount has reached.
        error.printStackTrace();
        activity.disposeAll();

        activity.showLoading(false);
        activity.showToast(activity.getString(R.string.upload_file_failed));
        activity.toolbarConfirm.setClickable(true);
    }

    @Override
    public final void onNext(@NonNull Object o) {
        ResponseBody response = (ResponseBody) o;
        try {
            String json = response.string();
            if (!TextUtils.isEmpty(json)) {
                JSONObject jsonObject = new JSONObject(json);
                int flag = jsonObject.optInt("flag", -1);
                // An empty body, a missing flag (read as -1) or a parse error leaves the count
                // unchanged, which makes onComplete report failure.
                if (flag == 0) {
                    activity.finishedCount++;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onSubscribe(@NonNull Disposable d) {
        // The list is created on the first subscription so that later uploads in the batch add to
        // the same list.
        if (activity.disposables == null) {
            activity.disposables = new ArrayList<>();
        }
        activity.disposables.add(d);
    }
}
