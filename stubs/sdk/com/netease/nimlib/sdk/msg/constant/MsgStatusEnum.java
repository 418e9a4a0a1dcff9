/* Stand-in for the NIM IM SDK (no registry serves it): com.netease.nimlib.sdk.msg.constant.MsgStatusEnum. */
package com.netease.nimlib.sdk.msg.constant;

public enum MsgStatusEnum {
    sending, success, fail
}
