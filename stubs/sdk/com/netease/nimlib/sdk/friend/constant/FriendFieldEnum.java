/* Stand-in for the NIM IM SDK (no registry serves it): com.netease.nimlib.sdk.friend.constant.FriendFieldEnum. */
package com.netease.nimlib.sdk.friend.constant;

public enum FriendFieldEnum {
    ALIAS
}
