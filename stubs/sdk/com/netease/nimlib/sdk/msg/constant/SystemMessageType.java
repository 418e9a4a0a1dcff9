/* Stand-in for the NIM IM SDK (no registry serves it): com.netease.nimlib.sdk.msg.constant.SystemMessageType. */
package com.netease.nimlib.sdk.msg.constant;

public enum SystemMessageType {
    AddFriend
}
