/* Stand-in for the NIM IM SDK (no registry serves it): com.netease.nimlib.sdk.msg.constant.MsgTypeEnum. */
package com.netease.nimlib.sdk.msg.constant;

public enum MsgTypeEnum {
    text, image, audio, video, location, file, notification, tip, custom
}
