/* Stand-in for the NIM IM SDK (no registry serves it): com.netease.nimlib.sdk.msg.constant.AttachStatusEnum. */
package com.netease.nimlib.sdk.msg.constant;

public enum AttachStatusEnum {
    def, transferring, transferred, fail
}
