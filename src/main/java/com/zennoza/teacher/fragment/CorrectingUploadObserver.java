/*
 * Handles the reply to a correction-image upload. onNext reads the new file id and appends it to
 * the topic's teacher correcting list. onComplete then reloads the correcting images and either
 * submits the chosen verdict or ends the loading state with an optional hint. The topic info and
 * radio group are shared with HomeworkCheckingFragment, and onError skips all of onComplete's
 * work.
 */
package com.zennoza.teacher.fragment;

import android.support.design.widget.Snackbar;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.zennoza.teacher.R;
import com.zennoza.teacher.common.BasePreference;
import com.zennoza.teacher.common.FileUploadInfo;
import com.zennoza.teacher.log.AppLogger;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import okhttp3.ResponseBody;

import org.json.JSONObject;

final class CorrectingUploadObserver implements Observer<Object> {
    final HomeworkCheckingFragment fragment;

    CorrectingUploadObserver(HomeworkCheckingFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void onComplete() {
        String urlForTeacher = this.fragment.topicInfo.getCorrectingUrlForTeacher();
        // onComplete still runs after a parse failure caught in onNext, so the images reload
        // whenever the list already held ids.
        if (!TextUtils.isEmpty(urlForTeacher)) {
            this.fragment.loadCorrectingImages();
        }

        // A checked verdict is submitted right away, passing 2 with answerRight and 1 with
        // answerWrong; with neither checked, the loading indicator is hidden here instead.
        switch(this.fragment.answerRadiogroup.getCheckedRadioButtonId()) {
            case R.id.answer_right:
                this.fragment.submitAnswer(this.fragment.answerRight, 2);
                break;
            case R.id.answer_wrong:
                this.fragment.submitAnswer(this.fragment.answerWrong, 1);
                break;
            default:
                this.fragment.showLoading(false);
                boolean isFirstShowCheck = BasePreference.getInstance().getIsFirstShowCheck();
                AppLogger.debug("HomeworkCheckingFragment---onActivityResult---------isFirstShowCheck=" + isFirstShowCheck);
                // The hint keeps showing until the user taps its don't-remind action, which clears
                // this preference.
                if (isFirstShowCheck) {
                    Snackbar snackbar = Snackbar.make(this.fragment.answerRadiogroup, R.string.file_upload_success_click, Snackbar.LENGTH_LONG);
                    snackbar.setAction(R.string.dont_reminder, new DontRemindClickListener(this, snackbar));
                    snackbar.show();
                }
        }

    }

    @Override
    public final void onError(@NonNull Throwable e) {
        AppLogger.debug("HomeworkCheckingFragment--onError----e=" + e.getMessage());
        this.fragment.showToast(this.fragment.getString(R.string.file_upload_failed));
        this.fragment.showLoading(false);
    }

    @Override
    public final void onNext(@NonNull Object o) {
        ResponseBody body = (ResponseBody) o;
        try {
            // A reply without a data object makes optJSONObject return null, so toString throws;
            // the catch turns this and any parse error into the failure toast.
            FileUploadInfo info = JSON.parseObject(new JSONObject(body.string()).optJSONObject("data").toString(),
                    FileUploadInfo.class);
            // An id of zero or less counts as a failed upload.
            if (info != null && info.getId() > 0) {
                String urlForTeacher = this.fragment.topicInfo.getCorrectingUrlForTeacher();
                String correctingUrl;
                // Uploaded file ids are kept as a comma separated list
                if (TextUtils.isEmpty(urlForTeacher)) {
                    correctingUrl = String.valueOf(info.getId());
                } else {
                    // Example: an existing "12,15" and a new id 20 give "12,15,20".
                    correctingUrl = urlForTeacher + "," + String.valueOf(info.getId());
                }

                this.fragment.topicInfo.setCorrectingUrlForTeacher(correctingUrl);
                this.fragment.showToast(this.fragment.getString(R.string.file_upload_success));
                AppLogger.debug("HomeworkCheckingFragment--onNext----urlForTeacher=" + correctingUrl);
            } else {
                this.fragment.showToast(this.fragment.getString(R.string.file_upload_failed));
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.fragment.showToast(this.fragment.getString(R.string.file_upload_failed));
        }
    }

    @Override
    public final void onSubscribe(@NonNull Disposable disposable) {
    }

}
