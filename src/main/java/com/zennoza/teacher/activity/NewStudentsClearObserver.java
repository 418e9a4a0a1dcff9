/*
 * RxJava observer for a request that clears every pending new student. It shares the activity's
 * disposable field with the approve and reject observers. On a reply with flag 0 it empties the
 * whole list, refreshes the adapter and notifies the activity, without the toast that approve and
 * reject show.
 */
package com.zennoza.teacher.activity;

import android.text.TextUtils;

import com.zennoza.teacher.R;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.json.JSONObject;

final class NewStudentsClearObserver implements Observer<okhttp3.ResponseBody> {
    final NewStudentsActivity activity;

    NewStudentsClearObserver(NewStudentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSubscribe(Disposable disposable) {
        this.activity.disposable = disposable;
    }

    @Override
    public final void onNext(okhttp3.ResponseBody response) {
        try {
            String json = response.string();
            // An empty body or any other flag value leaves the list untouched. Exceptions from
            // reading or parsing are printed and swallowed.
            if (!TextUtils.isEmpty(json) && new JSONObject(json).optInt("flag", -1) == 0) {
                this.activity.students.clear();
                this.activity.adapter.notifyDataSetChanged();
                NewStudentsActivity.onStudentsChanged(this.activity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onError(Throwable e) {
        this.activity.showToast(this.activity.getString(R.string.something_wrong));
        e.printStackTrace();
        // Loading ends in onError or onComplete, whichever finishes the stream.
        this.activity.showLoading(false);
    }

    @Override
    public final void onComplete() {
        this.activity.showLoading(false);
    }
}
