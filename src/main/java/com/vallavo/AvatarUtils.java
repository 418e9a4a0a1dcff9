package com.vallavo;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * The IM users' pictures: the avatar is a web address, loaded through the app's image loader.
 */
public final class AvatarUtils {

    private AvatarUtils() {
    }

    public static boolean isValidUrl(String url) {
        return !TextUtils.isEmpty(url) && (url.startsWith("http://") || url.startsWith("https://"));
    }

    /** The user's avatar, null without one or when it cannot be loaded. */
    public static Bitmap getAvatar(NimUserInfo user) {
        String url = user.getAvatar();
        if (!isValidUrl(url) || !ImageLoader.getInstance().isInited()) {
            return null;
        }
        return ImageLoader.getInstance().loadImageSync(url);
    }
}
