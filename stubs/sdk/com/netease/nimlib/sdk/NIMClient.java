/*
 * Stand-in for the NIM IM SDK (no registry serves it): com.netease.nimlib.sdk.NIMClient. Its
 * services are all answered by NimCore, which talks to the IM part of the stub server.
 */
package com.netease.nimlib.sdk;

import android.content.Context;

import com.netease.nimlib.sdk.auth.LoginInfo;

public final class NIMClient {
    private NIMClient() {
    }

    /** Starts the SDK; with login info it signs in again with the stored account. */
    public static void init(Context context, LoginInfo info, SDKOptions options) {
        NimCore.start(context, info, options);
    }

    public static <T> T getService(Class<T> service) {
        return service.cast(NimCore.get());
    }

    public static void toggleNotification(boolean on) {
        NimCore.get().notify = on;
    }

    public static void updateStatusBarNotificationConfig(StatusBarNotificationConfig config) {
        NimCore.get().options.statusBarNotificationConfig = config;
    }
}
