/*
 * Handles the result of submitting a remark: completion hides loading, shows a success toast,
 * returns RESULT_OK and closes AddRemarkActivity, while an error hides loading and shows a failure
 * toast but keeps the page open.
 */
package com.zennoza.teacher.activity;

import android.app.Activity;
import android.widget.Toast;

import com.zennoza.teacher.R;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

final class AddRemarkSubmitObserver implements Observer {
    final AddRemarkActivity activity;

    AddRemarkSubmitObserver(AddRemarkActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete() {
        activity.showLoading(false);

        Toast.makeText(activity, R.string.submit_success, Toast.LENGTH_SHORT).show();

        // RESULT_OK is set before finish so the calling screen can tell that a remark was saved.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    @Override
    public final void onError(@NonNull Throwable error) {
        error.printStackTrace();
        activity.showLoading(false);

        Toast.makeText(activity, R.string.submit_failed, Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onNext(@NonNull Object o) {

    }

    @Override
    public final void onSubscribe(@NonNull Disposable d) {

    }
}
