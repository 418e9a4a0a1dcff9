package com.vallavo.datacache;

import com.zennoza.teacher.log.AppLogger;

import java.util.List;

/**
 * Builds the IM data caches (friends, user infos, teams) once an account is signed in, clears them
 * when it signs out, and logs what they lack.
 */
public final class UserCacheLogger {

    private UserCacheLogger() {
    }

    public static void buildCache() {
        FriendCache.getInstance().build();
        UserInfoCache.getInstance().build();
        DataCacheManager.getInstance().build();
    }

    public static void clearAll() {
        FriendCache.getInstance().clear();
        UserInfoCache.getInstance().clear();
        DataCacheManager.getInstance().clear();
    }

    public static void logMissing(List<String> accounts, String message, String tag) {
        AppLogger.debug(tag + ": " + message + " " + accounts);
    }
}
