/* Stand-in for the NIM IM SDK (no registry serves it): com.netease.nimlib.sdk.msg.SystemMessageObserver. */
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.model.SystemMessage;

public interface SystemMessageObserver {
    void observeReceiveSystemMsg(Observer<SystemMessage> observer, boolean register);
}
