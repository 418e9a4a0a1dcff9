/*
 * Handles the NIM login result for CompleteUserInfoActivity. On success it applies the saved
 * notification settings and points the data cache at the logged-in account before building it. On
 * failure or exception, and only when clearTokenOnError is false, it empties the stored IM token
 * and tells the activity that login failed.
 */
package com.zennoza.teacher.activity;

import com.zennoza.teacher.log.AppLogger;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.vallavo.datacache.DataCacheConfig;
import com.vallavo.datacache.UserCacheLogger;

final class ImLoginCallback implements RequestCallback {
  final CompleteUserInfoActivity activity;
  final boolean clearTokenOnError;

  ImLoginCallback(CompleteUserInfoActivity activity, boolean clearTokenOnError) {
    this.activity = activity;
    this.clearTokenOnError = clearTokenOnError;
  }

  @Override
  public final void onException(Throwable exception) {
    // With the flag set to true, an exception changes nothing here.
    if (!clearTokenOnError) {
      activity.preference.setImToken("");
      CompleteUserInfoActivity.onImLoginFailed(activity);
    }
  }

  @Override
  public final void onFailed(int code) {
    AppLogger.debug("---------onFailed = " + code);
    if (!clearTokenOnError) {
      activity.preference.setImToken("");
      CompleteUserInfoActivity.onImLoginFailed(activity);
    }
  }

  @Override
  public final void onSuccess(Object param) {
    LoginInfo loginInfo = (LoginInfo) param;
    com.netease.nimlib.sdk.NIMClient.toggleNotification(activity.preference.getNotificationToggle());
    com.netease.nimlib.sdk.NIMClient.updateStatusBarNotificationConfig(activity.preference.getStatusConfig());
    // The account is set before buildCache is called, so it is already in place when the cache is
    // built.
    DataCacheConfig.setAccount(loginInfo.getAccount());
    UserCacheLogger.buildCache();
  }
}
