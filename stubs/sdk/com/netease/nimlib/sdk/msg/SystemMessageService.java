/* Stand-in for the NIM IM SDK (no registry serves it): com.netease.nimlib.sdk.msg.SystemMessageService. */
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.msg.constant.SystemMessageType;

import java.util.List;

public interface SystemMessageService {
    int querySystemMessageUnreadCountByType(List<SystemMessageType> types);

    void resetSystemMessageUnreadCountByType(List<SystemMessageType> types);
}
