/*
 * Supplies user names, avatars and icons to the messaging SDK's notifier from local caches.
 * getUserInfo reads UserInfoCache; on a miss it starts a request and returns null. The avatar
 * lookup builds on getUserInfo, so it also yields null for uncached users.
 */
package com.zennoza.teacher.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.zennoza.teacher.R;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.uinfo.UserInfoProvider;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.vallavo.AvatarUtils;
import com.vallavo.datacache.DataCacheManager;
import com.vallavo.datacache.UserInfoCache;

final class UserInfoProviderImpl implements UserInfoProvider {
    final ClientApplication application;

    UserInfoProviderImpl(ClientApplication application) {
        this.application = application;
    }

    @Override
    public final Bitmap getAvatarForMessageNotifier(String account) {
        // The cast holds because getUserInfo returns the cache's NimUserInfo itself.
        NimUserInfo user = (NimUserInfo) getUserInfo(account);
        return user != null ? AvatarUtils.getAvatar(user) : null;
    }

    @Override
    public final int getDefaultIconResId() {
        return R.drawable.avatar_def;
    }

    @Override
    public final String getDisplayNameForMessageNotifier(String account, String sessionId, SessionTypeEnum sessionType) {
        String nick = null;
        // P2P sessions use the cached display name. Team sessions prefer the team nickname and
        // fall back to the display name. Other session types leave nick null.
        if (sessionType == SessionTypeEnum.P2P) {
            nick = UserInfoCache.getInstance().getUserDisplayName(account);
        } else if (sessionType == SessionTypeEnum.Team) {
            nick = DataCacheManager.getInstance().getTeamNick(sessionId, account);
            if (TextUtils.isEmpty(nick)) {
                nick = UserInfoCache.getInstance().getUserDisplayName(account);
            }
        }
        // An empty name is reported as null.
        return !TextUtils.isEmpty(nick) ? nick : null;
    }

    @Override
    public final Bitmap getTeamIcon(String teamId) {
        // Every team gets the same group drawable; a drawable that is not a BitmapDrawable yields
        // null.
        Drawable drawable = ClientApplication.getInstance().getResources().getDrawable(R.drawable.message_group);
        return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
    }

    @Override
    public final UserInfoProvider.UserInfo getUserInfo(String account) {
        NimUserInfo user = UserInfoCache.getInstance().getUserInfo(account);
        if (user == null) {
            // On a miss, the request is fired with a null callback and null is returned at once.
            UserInfoCache.getInstance().requestUserInfo(account, null);
        }
        return user;
    }
}
