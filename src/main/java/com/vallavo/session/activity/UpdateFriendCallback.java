/*
 * Result handler for the friend-field update that EditImUserInfoActivity requests. Success closes
 * the screen with RESULT_OK, a failure code shows a toast, and an exception is only logged.
 */
package com.vallavo.session.activity;

import android.app.Activity;
import android.widget.Toast;

import com.zennoza.teacher.log.AppLogger;
import com.netease.nimlib.sdk.RequestCallback;

// 更新好友信息回调
final class UpdateFriendCallback implements RequestCallback {
    final EditImUserInfoActivity activity;

    UpdateFriendCallback(EditImUserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onException(Throwable throwable) {
        AppLogger.debug("--------updateFriendFields----throwable = " + throwable);
    }

    @Override
    public void onFailed(int code) {
        AppLogger.debug("--------updateFriendFields----onFailed = " + code);
        // Code 403 gets its own permission message. Every other code gets the generic failure
        // toast through the activity.
        if (code == 403) {
            Toast.makeText(activity, "非法操作或没有权限", Toast.LENGTH_SHORT).show();
        } else {
            activity.showToast("修改失败");
        }
    }

    @Override
    public void onSuccess(Object o) {
        // RESULT_OK tells the calling screen that the edit took effect.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

}
