/* Stand-in for the NIM IM SDK (no registry serves it): com.netease.nimlib.sdk.friend.FriendServiceObserve. */
package com.netease.nimlib.sdk.friend;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.friend.model.FriendChangedNotify;

public interface FriendServiceObserve {
    /** Friends that the signed-in account changed (alias) or deleted through FriendService, on the main thread. */
    void observeFriendChangedNotify(Observer<FriendChangedNotify> observer, boolean register);
}
