/*
 * Maps a chat message to the view-holder class that will display it. Text messages get
 * TextMessageViewHolder and tip messages get the class set through setTipHolderClass. Every other
 * message is resolved from its attachment's runtime class through a static registry. A static
 * initializer seeds the registry with five built-in attachment holders, and later
 * registerViewHolder calls can add types or replace an entry. Anything that resolves to nothing
 * falls back to UnknownMessageHolder.
 */
package com.vallavo.session.message;

import com.netease.nimlib.sdk.msg.attachment.AudioAttachment;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.attachment.LocationAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.NotificationAttachment;
import com.netease.nimlib.sdk.msg.attachment.VideoAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.HashMap;

/**
 * 消息展示ViewHolder组装工厂
 *
 */
public final class MessageViewHolderFactory {

    // 注册的消息类型展示ViewHolder
    private static HashMap<Class<? extends MsgAttachment>, Class<? extends BaseMessageHolder>> viewHolders = new HashMap<>();

    /**
     * Null until setTipHolderClass is called; while it is null, tip messages use
     * UnknownMessageHolder.
     */
    private static Class<? extends BaseMessageHolder> tipHolderClass;

    static {
        // 首先注册缺省的消息展示ViewHolder
        MessageViewHolderFactory.registerViewHolder(ImageAttachment.class, PictureMessageHolder.class);
        MessageViewHolderFactory.registerViewHolder(AudioAttachment.class, AudioMessageHolder.class);
        MessageViewHolderFactory.registerViewHolder(VideoAttachment.class, VideoMessageHolder.class);
        MessageViewHolderFactory.registerViewHolder(LocationAttachment.class, LocationMessageHolder.class);
        MessageViewHolderFactory.registerViewHolder(NotificationAttachment.class, NotificationMessageHolder.class);
    }

    // 获取已经注册的消息类型展示ViewHolder个数
    public static int getRegisteredCount() {
        // Adds two to the registry size; text and tip messages are resolved outside the map in
        // getViewHolderType.
        return viewHolders.size() + 2;
    }

    // 从注册的消息类型展示ViewHolder中找到对应消息的ViewHolder
    public static Class<? extends BaseMessageHolder> getViewHolderType(IMMessage message) {
        Class<? extends BaseMessageHolder> holderClass;
        if (message.getMsgType() == MsgTypeEnum.text) {
            holderClass = TextMessageViewHolder.class;
        } else if (message.getMsgType() == MsgTypeEnum.tip) { // 提示消息，build时指定
            holderClass = tipHolderClass != null ? tipHolderClass : UnknownMessageHolder.class;
        } else {
            if (message.getAttachment() != null) {

                // 其他消息，在此查找复杂的映射关系
                holderClass = null;
                Class<?> cls = message.getAttachment().getClass();
                // Walks up from the concrete attachment class, so an unregistered subclass of a
                // registered attachment class resolves to its parent's holder. The loop stops at
                // the first registered ancestor, or when findParentAttachmentClass returns null.
                while (holderClass == null && cls != null) {
                    holderClass = viewHolders.get(cls);
                    if (holderClass == null) {
                        cls = findParentAttachmentClass(cls);
                    }
                }
            } else {
                holderClass = null;
            }

            if (holderClass == null) {
                holderClass = UnknownMessageHolder.class; // 未知消息
            }
        }

        return holderClass;
    }

    // 设置提示消息ViewHolder
    public static void setTipHolderClass(Class<? extends BaseMessageHolder> tipHolderClass) {
        MessageViewHolderFactory.tipHolderClass = tipHolderClass;
    }

    // 注册消息类型展示ViewHolder接口
    public static void registerViewHolder(Class<? extends MsgAttachment> cls, Class<? extends BaseMessageHolder> viewHolder) {
        // HashMap.put replaces any holder already registered for the same class, so the last
        // registration wins. The map is a plain HashMap with no synchronization.
        viewHolders.put(cls, viewHolder);
    }

    // 优先取属于MsgAttachment的父类，否则取第一个属于MsgAttachment的接口
    private static Class<?> findParentAttachmentClass(Class<?> cls) {
        Class<?> superclass = cls.getSuperclass();
        // A superclass is preferred over interfaces. Among interfaces only the first matching one
        // in getInterfaces order is returned, so the walk follows a single path and never searches
        // other branches of the type hierarchy.
        if (superclass != null && MsgAttachment.class.isAssignableFrom(superclass)) {
            return superclass;
        }
        for (Class<?> in : cls.getInterfaces()) {
            if (MsgAttachment.class.isAssignableFrom(in)) { // 判断当前接口是否属于MsgAttachment
                return in;
            }
        }

        return null;
    }
}
