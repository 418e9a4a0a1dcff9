package com.vallavo.helper;

import android.text.TextUtils;

import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * The text a notification message shows.
 */
public final class MessageTextUtils {

    private MessageTextUtils() {
    }

    /** The text the sender gave it, else a plain "[通知]". */
    public static String getNotificationText(IMMessage message) {
        return TextUtils.isEmpty(message.getContent()) ? "[通知]" : message.getContent();
    }
}
