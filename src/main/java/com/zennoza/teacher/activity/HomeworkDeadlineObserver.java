/*
 * Handles the response to a change of a homework's closing date. When the body's "flag" is 0,
 * onNext shows the new date in the deadLine view and stores newClosingDate on the homework.
 * onComplete then broadcasts a homework list refresh and returns the homework to the caller. The
 * activity must set newClosingDate before the request is sent.
 */
package com.zennoza.teacher.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.zennoza.teacher.R;
import com.zennoza.teacher.log.AppLogger;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import java.util.Date;

import org.json.JSONObject;

final class HomeworkDeadlineObserver implements Observer {
    final HomeworkAnswerCountActivity activity;

    HomeworkDeadlineObserver(HomeworkAnswerCountActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete() {
        this.activity.showLoading(false);
        // This runs after onNext even when the flag check or parsing failed, since onNext catches
        // its own exceptions. The refresh broadcast and the returned result therefore happen
        // whichever branch onNext took.
        LocalBroadcastManager.getInstance(this.activity).sendBroadcast(new Intent("com.zennoza.teacher.refresh_homework_list"));
        Intent intent = new Intent();
        intent.putExtra("homeworkInfo", this.activity.homework);
        // The homework goes back under "homeworkInfo".
        this.activity.setResult(Activity.RESULT_OK, intent);
        this.activity.finish();
    }

    @Override
    public final void onError(@NonNull Throwable e) {
        this.activity.showToast(this.activity.getString(R.string.update_date_failed));
        this.activity.showLoading(false);
    }

    @Override
    public final void onNext(@NonNull Object obj) {
        okhttp3.ResponseBody response = (okhttp3.ResponseBody) obj;
        try {
            String result = response.string();
            AppLogger.debug("HomeworkAnswerCountActivity-------resultString=" + result);
            // A missing flag defaults to -1, so only an explicit 0 counts as success.
            if (new JSONObject(result).optInt("flag", -1) == 0) {
                this.activity.showToast(this.activity.getString(R.string.update_date_success));
                // newClosingDate is a millisecond time, formatted with the activity's dateFormat.
                this.activity.deadLine.setText("修改截止日期：" + this.activity.dateFormat.format(new Date(this.activity.newClosingDate)));
                this.activity.homework.setClosingDate(this.activity.newClosingDate);
            } else {
                this.activity.showToast(this.activity.getString(R.string.update_date_failed));
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            this.activity.showToast(this.activity.getString(R.string.update_date_failed));
        }
    }

    @Override
    public final void onSubscribe(@NonNull Disposable disposable) {
    }
}
