package com.vallavo.uinfo;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.vallavo.datacache.DataCacheManager;
import com.vallavo.datacache.UserInfoCache;

import java.util.List;

/**
 * Names of chats, and the observers of user-info changes.
 */
public final class UserInfoHelper {

    private static final UserInfoObservable observable = new UserInfoObservable();

    private UserInfoHelper() {
    }

    /** A person's display name for a one-to-one chat, the team's name for a team chat. */
    public static String getDisplayName(String sessionId, SessionTypeEnum sessionType) {
        if (sessionType == SessionTypeEnum.Team) {
            return DataCacheManager.getInstance().getTeamName(sessionId);
        }
        return UserInfoCache.getInstance().getUserDisplayName(sessionId);
    }

    public static void registerObserver(UserInfoObservable.UserInfoObserver observer) {
        observable.registerObserver(observer);
    }

    public static void unregisterObserver(UserInfoObservable.UserInfoObserver observer) {
        observable.unregisterObserver(observer);
    }

    public static void notifyChanged(List<String> accounts) {
        observable.notifyObservers(accounts);
    }
}
