/*
 * Receives the result of an NIM SDK login started by RegisterInfoPickActivity. On success it
 * applies the stored notification toggle and status-bar config, sets the data-cache account from
 * the returned LoginInfo, builds the user cache and opens the main activity. On an exception or a
 * failure code it clears the saved IM token and calls
 * RegisterInfoPickActivity.requestImTokenUpdate, but only when isRetry is false.
 */
package com.zennoza.teacher.activity;

import com.zennoza.teacher.log.AppLogger;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.vallavo.datacache.DataCacheConfig;
import com.vallavo.datacache.UserCacheLogger;

final class ImLoginCallback2 implements RequestCallback {
    final RegisterInfoPickActivity activity;
    /**
     * When true, onException and onFailed only log and request no token update.
     */
    final boolean isRetry;
    
    ImLoginCallback2(final RegisterInfoPickActivity activity, final boolean isRetry) {
        this.activity = activity;
        this.isRetry = isRetry;
    }
    
    @Override
    public final void onException(final Throwable t) {
        AppLogger.debug("--------LoginIM----onException");
        if (!this.isRetry) {
            this.activity.preference.setImToken("");
            RegisterInfoPickActivity.requestImTokenUpdate(this.activity);
        }
    }
    
    @Override
    public final void onFailed(final int n) {
        AppLogger.debug("---------onFailed = " + n);
        if (!this.isRetry) {
            this.activity.preference.setImToken("");
            RegisterInfoPickActivity.requestImTokenUpdate(this.activity);
        }
    }
    
    @Override
    public final void onSuccess(final Object o) {
        // The SDK hands the login result over as a plain Object, so it is cast back to LoginInfo
        // here.
        final LoginInfo loginInfo = (LoginInfo) o;
        AppLogger.debug("------------LoginIM----onSuccess");
        NIMClient.toggleNotification(this.activity.preference.getNotificationToggle());
        NIMClient.updateStatusBarNotificationConfig(this.activity.preference.getStatusConfig());
        DataCacheConfig.setAccount(loginInfo.getAccount());
        UserCacheLogger.buildCache();
        RegisterInfoPickActivity.openMainActivity(this.activity);
    }
}
