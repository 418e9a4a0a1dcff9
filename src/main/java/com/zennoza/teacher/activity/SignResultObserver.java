package com.zennoza.teacher.activity;

import com.zennoza.teacher.R;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

// Handles the sign result flag: shows a success or failure toast, refreshes
// the student list fragment on success, and reloads sign info when complete.
final class SignResultObserver implements Observer<Integer> {
    final SignActivity activity;

    SignResultObserver(SignActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete() {
        // Sign info reloads only after completion, not after an error.
        activity.loadSignInfo();
    }

    @Override
    public final void onError(Throwable e) {
        activity.showToast(activity.getString(R.string.something_wrong));
        activity.showLoading(false);
    }

    @Override
    public final void onNext(Integer integer) {
        // Only 0 is success. The -1 from an empty body and any other flag show the failure toast.
        if (integer.intValue() == 0) {
            activity.showToast(activity.getString(R.string.sign_success));
            // The fragment is refreshed only while attached, so no refresh reaches a detached
            // fragment.
            if (activity.stuListFragment != null && activity.stuListFragment.isAdded())
                activity.stuListFragment.refresh();

        } else
            activity.showToast(activity.getString(R.string.sign_fail));
    }

    @Override
    public final void onSubscribe(Disposable s) {
        activity.disposables.add(s);
    }
}
