/*
 * Customizes the notification content and ticker text for incoming messages.
 */
package com.zennoza.teacher.activity;

import com.zennoza.teacher.log.AppLogger;
import com.netease.nimlib.sdk.msg.MessageNotifierCustomization;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.vallavo.datacache.UserInfoCache;

final class MessageNotifierImpl implements MessageNotifierCustomization {
    final ClientApplication application;

    MessageNotifierImpl(ClientApplication application) {
        this.application = application;
    }

    @Override
    public final String makeNotifyContent(String nick, IMMessage message) {
        int attachmentType = ClientApplication.getAttachmentType(message);
        AppLogger.debug("------ClientApplication------type= " + attachmentType);
        // Only attachment type 10 gets a fixed content text; every other type returns null.
        switch (attachmentType) {
            case 10:
                return "您收到一个新的求讲错题";
            default:
                return null;
        }
    }

    @Override
    public final String makeTicker(String nick, IMMessage message) {
        // The ticker is the cache's short name for the nick passed in.
        return UserInfoCache.getInstance().getShortName(nick);
    }
}
