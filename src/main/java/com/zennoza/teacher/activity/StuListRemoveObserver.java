/*
 * Handles a remove-student request. onNext stores the response flag in the activity's
 * selectedIndex, and onComplete reads it back to decide whether to announce success and close the
 * screen. onSubscribe saves the disposable as removeDisposable. An error hides loading, logs the
 * trace and shows a generic toast.
 */
package com.zennoza.teacher.activity;

import com.zennoza.teacher.R;

final class StuListRemoveObserver implements io.reactivex.Observer {
    final com.zennoza.teacher.activity.StuListActivity activity;

    StuListRemoveObserver(com.zennoza.teacher.activity.StuListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete() {
        this.activity.showLoading(false);
        // Only flag 0 counts as success. Any other value, including -1 from a missing flag, just
        // hides loading with no message, and a body that failed to parse leaves the previous
        // selectedIndex in place.
        if(this.activity.selectedIndex == 0) {
            this.activity.showToast("移除成功");
            this.activity.finish();
        }

        return;
    }

    @Override
    public final void onError(@io.reactivex.annotations.NonNull Throwable e) {
        this.activity.showLoading(false);
        e.printStackTrace();
        this.activity.showToast(this.activity.getString(R.string.something_wrong));
        return;
    }

    @Override
    public final void onNext(@io.reactivex.annotations.NonNull Object response) {
        okhttp3.ResponseBody body = ((okhttp3.ResponseBody) response);
        try {
            String json = body.string();
            if(!(android.text.TextUtils.isEmpty(json))) {
                this.activity.selectedIndex = new org.json.JSONObject(json).optInt("flag", -1);
            }
        }
        catch(Exception e) {
            e.printStackTrace();
            return;
        }
    }

    @Override
    public final void onSubscribe(@io.reactivex.annotations.NonNull io.reactivex.disposables.Disposable disposable) {
        this.activity.removeDisposable = disposable;
        return;
    }
}
