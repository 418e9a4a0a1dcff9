package com.vallavo.datacache;

import android.text.TextUtils;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.friend.model.Friend;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.vallavo.uinfo.UserInfoHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The IM users' infos (name, avatar, profile extension). What is not here yet is taken from the
 * IM SDK when asked for, or fetched on request; each fetch tells the UserInfoHelper observers.
 */
public class UserInfoCache {

    /** Ticker names longer than this are cut. */
    private static final int SHORT_NAME_LENGTH = 10;

    private static final UserInfoCache instance = new UserInfoCache();

    private final Map<String, NimUserInfo> users = new ConcurrentHashMap<>();

    public static UserInfoCache getInstance() {
        return instance;
    }

    /** The friends' infos come with the friend list; the account's own is fetched here. */
    void build() {
        String me = DataCacheConfig.getAccount();
        if (!TextUtils.isEmpty(me)) {
            requestUserInfo(me, null);
        }
    }

    public void clear() {
        users.clear();
    }

    public boolean hasUserInfo(String account) {
        return account != null && users.containsKey(account);
    }

    public NimUserInfo getUserInfo(String account) {
        if (account == null) {
            return null;
        }
        NimUserInfo user = users.get(account);
        if (user == null) {
            user = NIMClient.getService(UserService.class).getUserInfo(account);
            if (user != null) {
                users.put(account, user);
            }
        }
        return user;
    }

    public void requestUserInfos(List<String> accounts) {
        fetch(accounts, null);
    }

    public void requestUserInfo(final String account, final RequestCallback<NimUserInfo> callback) {
        fetch(Collections.singletonList(account), callback);
    }

    private void fetch(List<String> accounts, final RequestCallback<NimUserInfo> callback) {
        NIMClient.getService(UserService.class).fetchUserInfo(accounts).setCallback(new RequestCallback<List<NimUserInfo>>() {
            @Override
            public void onSuccess(List<NimUserInfo> infos) {
                List<String> changed = new ArrayList<>();
                for (NimUserInfo info : infos) {
                    users.put(info.getAccount(), info);
                    changed.add(info.getAccount());
                }
                if (!changed.isEmpty()) {
                    UserInfoHelper.notifyChanged(changed);
                }
                if (callback != null) {
                    callback.onSuccess(infos.isEmpty() ? null : infos.get(0));
                }
            }

            @Override
            public void onFailed(int code) {
                if (callback != null) {
                    callback.onFailed(code);
                }
            }

            @Override
            public void onException(Throwable exception) {
                if (callback != null) {
                    callback.onException(exception);
                }
            }
        });
    }

    /** The friend's alias, else the user's name, else the account. */
    public String getUserDisplayName(String account) {
        Friend friend = FriendCache.getInstance().getFriendByAccount(account);
        if (friend != null && !TextUtils.isEmpty(friend.getAlias())) {
            return friend.getAlias();
        }
        NimUserInfo user = getUserInfo(account);
        return user != null && !TextUtils.isEmpty(user.getName()) ? user.getName() : account;
    }

    public String getShortName(String name) {
        return name == null || name.length() <= SHORT_NAME_LENGTH ? name : name.substring(0, SHORT_NAME_LENGTH) + "…";
    }
}
