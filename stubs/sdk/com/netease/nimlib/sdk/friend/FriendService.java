/* Stand-in for the NIM IM SDK (no registry serves it): com.netease.nimlib.sdk.friend.FriendService. */
package com.netease.nimlib.sdk.friend;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.friend.constant.FriendFieldEnum;
import com.netease.nimlib.sdk.friend.model.Friend;

import java.util.List;
import java.util.Map;

public interface FriendService {
    boolean isMyFriend(String account);

    Friend getFriendByAccount(String account);

    List<Friend> getFriends();

    List<String> getFriendAccounts();

    InvocationFuture<Void> deleteFriend(String account);

    InvocationFuture<Void> updateFriendFields(String account, Map<FriendFieldEnum, Object> fields);
}
