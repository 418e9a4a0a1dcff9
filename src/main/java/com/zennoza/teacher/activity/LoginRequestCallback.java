/*
 * Receives the result of one NIMClient login attempt for LoginActivity. On success it applies the
 * stored notification settings, sets the cache account and builds the user cache, then signals the
 * login handler once two successes have been counted. On a failure or exception it makes one retry
 * after clearing the stored IM token. If the retry also fails, it reports the login as failed.
 */
package com.zennoza.teacher.activity;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.vallavo.datacache.DataCacheConfig;
import com.vallavo.datacache.UserCacheLogger;
import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.log.AppLogger;

final class LoginRequestCallback implements RequestCallback {

        final boolean retry;
        final LoginActivity activity;

        LoginRequestCallback(LoginActivity activity, boolean retry) {
            this.activity = activity;
            this.retry = retry;
        }

        @Override
        public final void onSuccess(Object param) {
            LoginInfo info = (LoginInfo) param;
            // callbackCount lives on the activity, so it counts across callbacks. The event is
            // sent only when the count equals exactly 2, so later successes send nothing.
            activity.callbackCount++;
            AppLogger.debug("--LoginActivity-------onSuccess");
            NIMClient.toggleNotification(activity.preference.getNotificationToggle());
            NIMClient.updateStatusBarNotificationConfig(activity.preference.getStatusConfig());
            DataCacheConfig.setAccount(info.getAccount());
            UserCacheLogger.buildCache();
            // the login completes once both callbacks have reported success
            if (activity.callbackCount == 2) {
                activity.loginHandler.sendEmptyMessage(Event.EVENT_LOGIN_SUCCESS);
            }
        }

        @Override
        public final void onFailed(int code) {
            AppLogger.debug("--LoginActivity-------onFailed = " + code);
            // With retry false, the stored IM token is cleared before retryLogin is called. With
            // retry true, onLoginFailed is called instead, so this callback leads to at most one
            // retry.
            if (!retry) {
                activity.preference.setImToken("");
                LoginActivity.retryLogin(activity);
            } else {
                LoginActivity.onLoginFailed(activity);
            }
        }

        @Override
        public final void onException(Throwable e) {
            AppLogger.debug("--LoginActivity-------onException = " + e.getMessage());
            if (!retry) {
                activity.preference.setImToken("");
                LoginActivity.retryLogin(activity);
            } else {
                LoginActivity.onLoginFailed(activity);
            }
        }
    }
