/*
 * Adapts a UserInfo to the NIM SDK's UserInfoProvider.UserInfo interface by reading the wrapped
 * object on every call. It does not copy fields, so changes to the UserInfo show up at once.
 */
package com.zennoza.teacher.common;

import android.text.TextUtils;

import com.netease.nimlib.sdk.friend.model.Friend;
import com.netease.nimlib.sdk.uinfo.UserInfoProvider;
import com.vallavo.datacache.FriendCache;

public class UserInfo2ImInfo implements UserInfoProvider.UserInfo {
    UserInfo userInfo;

    public UserInfo2ImInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    @Override
    public String getAccount() {
        return userInfo.imUserInfo == null ? "" : userInfo.imUserInfo.account;
    }

    @Override
    public String getName() {
        Friend friend = FriendCache.getInstance().getFriendByAccount(userInfo.imUserInfo == null ? "" : userInfo.imUserInfo.account);
        // Name precedence is a non-empty friend alias, then a non-empty realName, then userName.
        // For example, with no friend and realName "", the result is userName.
        return friend != null && !TextUtils.isEmpty(friend.getAlias()) ? friend.getAlias() : TextUtils.isEmpty(userInfo.realName) ? userInfo.userName : userInfo.realName;
    }

    @Override
    public String getAvatar() {
        return userInfo.headerPicture;
    }
}
