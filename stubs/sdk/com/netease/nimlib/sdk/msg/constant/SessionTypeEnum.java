/* Stand-in for the NIM IM SDK (no registry serves it): com.netease.nimlib.sdk.msg.constant.SessionTypeEnum. */
package com.netease.nimlib.sdk.msg.constant;

public enum SessionTypeEnum {
    None, P2P, Team, ChatRoom
}
