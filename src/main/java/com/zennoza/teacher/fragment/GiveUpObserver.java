/*
 * Receives the result of the give-up request started by UnFinishedAnswerGiveUpListener and drives
 * the owning fragment through that listener. onNext stores whether the emitted Integer equals 0 in
 * the fragment's giveUpPending flag. onComplete hides loading and, when that flag is set,
 * broadcasts the answer-list change action. onError prints the trace, hides loading and shows a
 * toast.
 */
package com.zennoza.teacher.fragment;

import android.content.Intent;
import android.text.TextUtils;

import com.zennoza.teacher.R;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

final class GiveUpObserver implements Observer {
    final UnFinishedAnswerGiveUpListener owner;

    GiveUpObserver(UnFinishedAnswerGiveUpListener owner) {
        this.owner = owner;
    }

    @Override
    public void onError(@NonNull Throwable e) {
        e.printStackTrace();
        owner.fragment.showLoading(false);

        // A non-empty server message is preferred as the error message.
        if (!TextUtils.isEmpty(owner.fragment.message)) {
            owner.fragment.showToast(owner.fragment.message);
        } else {
            owner.fragment.showToast(owner.fragment.getString(R.string.text_give_up_fail));
        }
    }

    @Override
    public void onComplete() {
        owner.fragment.showLoading(false);
        // getActivity() returns null once the fragment is detached, and the broadcast is then
        // skipped rather than sent through a missing activity.
        if (owner.fragment.giveUpPending && owner.fragment.getActivity() != null) {
            Intent changeIntent = new Intent("com.zennoza.teacher.answer.list.change");
            owner.fragment.getActivity().sendBroadcast(changeIntent);
        }
    }

    @Override
    public void onSubscribe(@NonNull Disposable d) {
    }

    @Override
    public void onNext(@NonNull Object value) {
        Integer result = (Integer) value;
        owner.fragment.giveUpPending = (result == 0);
    }
}
