package com.vallavo.datacache;

import android.content.Context;
import android.text.TextUtils;

import com.netease.nimlib.sdk.uinfo.UserInfoProvider;
import com.vallavo.contact.ContactCallback;
import com.vallavo.contact.ContactDataProvider;
import com.vallavo.session.SessionProvider;
import com.zennoza.teacher.utils.CommonUtils;

/**
 * The IM screens' settings: the app context, the signed-in account, and the providers the app
 * hands in. Once both the settings and the account are there, the data caches are built.
 */
public final class DataCacheConfig {

    /**
     * Finds where the user is and shows places on a map (the device's own, set up by init).
     */
    public interface LocationProvider {

        interface Callback {
            void onSuccess(double longitude, double latitude, String address);
        }

        void requestLocation(Context context, Callback callback);

        void openMap(Context context, double longitude, double latitude, String address);
    }

    private static Context context;

    private static String account;

    private static UserInfoProvider userInfoProvider;

    private static ContactDataProvider contactProvider;

    private static SessionProvider sessionProvider;

    private static LocationProvider locationProvider;

    private static ContactCallback contactCallback;

    private DataCacheConfig() {
    }

    public static void init(Context appContext, UserInfoProvider userInfos, ContactDataProvider contacts) {
        context = appContext.getApplicationContext();
        userInfoProvider = userInfos;
        contactProvider = contacts;
        locationProvider = new DeviceLocationProvider();
        CommonUtils.initScreenMetrics(context);
        if (!TextUtils.isEmpty(account)) {
            UserCacheLogger.buildCache();
        }
    }

    public static Context getContext() {
        return context;
    }

    public static String getAccount() {
        return account;
    }

    public static void setAccount(String signedIn) {
        account = signedIn;
    }

    public static UserInfoProvider getUserInfoProvider() {
        return userInfoProvider;
    }

    public static ContactDataProvider getContactProvider() {
        return contactProvider;
    }

    public static void setSessionProvider(SessionProvider provider) {
        sessionProvider = provider;
    }

    public static void setContactCallback(ContactCallback callback) {
        contactCallback = callback;
    }

    /** Null before init: then nothing can be located or shown on a map. */
    public static LocationProvider getLocationProvider() {
        return locationProvider;
    }
}
