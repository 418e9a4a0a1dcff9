package com.zennoza.teacher.activity;

import android.text.TextUtils;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.StudentInfo;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.json.JSONObject;

/**
 * RxJava observer for a request that rejects one new student. onSubscribe writes the activity's
 * shared disposable field, replacing any earlier subscription stored there. Only a JSON reply with
 * flag 0 counts as success; then a rejection toast shows, this student is removed from the list,
 * the adapter refreshes and the activity is notified.
 */
final class NewStudentsRejectObserver implements Observer<okhttp3.ResponseBody> {
    final NewStudentsActivity activity;
    final StudentInfo student;

    NewStudentsRejectObserver(NewStudentsActivity activity, StudentInfo studentInfo) {
        this.activity = activity;
        this.student = studentInfo;
    }

    @Override
    public final void onSubscribe(Disposable disposable) {
        this.activity.disposable = disposable;
    }

    @Override
    public final void onNext(okhttp3.ResponseBody response) {
        try {
            String json = response.string();
            // If the body is empty or the flag is absent (read as -1) or non-zero, nothing changes
            // and no toast appears. Exceptions from reading or parsing are printed and dropped.
            if (!TextUtils.isEmpty(json) && new JSONObject(json).optInt("flag", -1) == 0) {
                this.activity.showToast("已拒绝");
                this.activity.students.remove(this.student);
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
        // Loading stops on error or on completion; onNext never hides it.
        this.activity.showLoading(false);
    }

    @Override
    public final void onComplete() {
        this.activity.showLoading(false);
    }
}
