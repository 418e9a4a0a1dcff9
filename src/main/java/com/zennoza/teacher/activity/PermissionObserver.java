/*
 * Receives the permission update response. When "flag" is 0, onNext sets permissionAllowed from
 * the body's "data" boolean. onComplete then either saves requestInProgress, the switch's
 * requested value, to BasePreference or shows an error toast. onSubscribe hands the disposable to
 * the activity.
 */
package com.zennoza.teacher.activity;

import android.text.TextUtils;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.BasePreference;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.json.JSONObject;

final class PermissionObserver implements Observer {
    final HeaderMasterPermissionActivity activity;

    PermissionObserver(HeaderMasterPermissionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete() {
        // permissionAllowed holds the server's answer, not the switch state; when it is false, the
        // requested value is not saved.
        if (this.activity.permissionAllowed) {
            BasePreference.getInstance().setAllowPermission(this.activity.requestInProgress);
        } else {
            this.activity.showToast(this.activity.getString(R.string.something_wrong));
        }
        this.activity.showLoading(false);
    }

    @Override
    public final void onError(Throwable e) {
        this.activity.showToast(this.activity.getString(R.string.something_wrong));
        e.printStackTrace();
        this.activity.showLoading(false);
    }

    @Override
    public final void onNext(Object obj) {
        okhttp3.ResponseBody response = (okhttp3.ResponseBody) obj;
        try {
            String content = response.string();
            if (!TextUtils.isEmpty(content)) {
                JSONObject resultObject = new JSONObject(content);
                // Any flag other than 0, including a missing flag that defaults to -1, leaves
                // permissionAllowed as it was.
                if (resultObject.optInt("flag", -1) == 0) {
                    this.activity.permissionAllowed = resultObject.optBoolean("data", false);
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public final void onSubscribe(Disposable disposable) {
        this.activity.disposable = disposable;
    }
}
