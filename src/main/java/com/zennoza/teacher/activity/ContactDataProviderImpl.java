/*
 * Supplies the friend list as user infos. getContacts walks the friend ids from FriendCache and
 * returns the infos found in UserInfoCache. Ids without cached info are logged and requested, so
 * those users are absent from this result. getCount reports the friend cache count, which can be
 * larger than the returned list when infos are missing.
 */
package com.zennoza.teacher.activity;

import com.netease.nimlib.sdk.uinfo.UserInfoProvider;
import com.vallavo.contact.ContactDataProvider;
import com.vallavo.datacache.FriendCache;
import com.vallavo.datacache.UserCacheLogger;
import com.vallavo.datacache.UserInfoCache;

import java.util.ArrayList;
import java.util.List;

final class ContactDataProviderImpl implements ContactDataProvider {
    final ClientApplication application;

    ContactDataProviderImpl(ClientApplication application) {
        this.application = application;
    }

    @Override
    public final List<UserInfoProvider.UserInfo> getContacts() {
        UserInfoCache cache = UserInfoCache.getInstance();
        List<String> userIds = FriendCache.getInstance().getFriendIds();
        List<UserInfoProvider.UserInfo> allInfos = new ArrayList<>();
        List<String> missingUserIds = new ArrayList<>();
        for (String userId : userIds) {
            if (cache.hasUserInfo(userId)) {
                allInfos.add(cache.getUserInfo(userId));
            } else {
                missingUserIds.add(userId);
            }
        }
        // Missing ids are logged and requested together in one batch, and only when at least one
        // is absent.
        if (!missingUserIds.isEmpty()) {
            UserCacheLogger.logMissing(missingUserIds, "lack friend userInfo", "USER_CACHE");
            cache.requestUserInfos(missingUserIds);
        }
        // The caller gets a fresh list sized to the found infos; when none were found it is simply
        // empty.
        List<UserInfoProvider.UserInfo> resultInfos = new ArrayList<>(allInfos.size());
        if (!allInfos.isEmpty()) {
            resultInfos.addAll(allInfos);
        }
        return resultInfos;
    }

    @Override
    public final int getCount() {
        return FriendCache.getInstance().getFriendCount();
    }
}
