/*
 * Observes the request that submits a homework check with a given answer status. onNext reads the
 * response and, if that works, applies the status to the topic, refreshes the host activity's list
 * and checks the matching radio button; onComplete and onError then end the check, hide loading
 * and show a toast.
 */
package com.zennoza.teacher.fragment;

import android.widget.RadioButton;

import com.zennoza.teacher.R;
import com.zennoza.teacher.activity.HomeworkCheckDetailActivity;
import com.zennoza.teacher.log.AppLogger;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import java.io.IOException;

final class HomeworkCheckingObserver implements Observer {

    final HomeworkCheckingFragment fragment;
    final int status;
    final RadioButton button;
    /**
     * Set when the response body can't be read, so onComplete reports failure rather than success.
     */
    boolean readFailed;

    HomeworkCheckingObserver(HomeworkCheckingFragment homeworkcheckingfragment, int answerStatus, RadioButton radiobutton) {
        fragment = homeworkcheckingfragment;
        status = answerStatus;
        button = radiobutton;
    }

    @Override
    public final void onComplete() {
        fragment.onCheckFinished();
        fragment.showToast(fragment.getString(readFailed ? R.string.text_checking_failed : R.string.text_checking_finish));
        fragment.showLoading(false);
    }

    @Override
    public final void onError(@NonNull Throwable throwable) {
        fragment.onCheckFinished();
        fragment.showLoading(false);
        fragment.showToast(fragment.getString(R.string.text_checking_failed));
    }

    @Override
    public final void onNext(@NonNull Object obj) {
        okhttp3.ResponseBody response = (okhttp3.ResponseBody) obj;
        try {
            String s = response.string();
            // The status is set only after the body is read, so a read failure leaves the topic
            // status and the radio button unchanged.
            fragment.topicInfo.setAnswerStatus(status);
            ((HomeworkCheckDetailActivity) fragment.getActivity()).refreshAdapter();
            AppLogger
                    .debug((new StringBuilder(
                            "HomeworkCheckDetailActivity----checkHomeWorkForPupil="))
                            .append(s).toString());
            button.setChecked(true);
        } catch (IOException e) {
            readFailed = true;
            e.printStackTrace();
        }
    }

    @Override
    public final void onSubscribe(@NonNull Disposable disposable) {
    }
}
