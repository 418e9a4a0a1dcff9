/*
 * Confirms removal of a friend: when its dialog button is pressed, it asks the NIM FriendService
 * to delete friendId and attaches a DeleteFriendCallback that logs the outcome.
 */
package com.zennoza.teacher.activity;

import android.content.DialogInterface;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.friend.FriendService;

final class DeleteFriendDialogListener implements DialogInterface.OnClickListener {
  final ContactActivity activity;
  final String friendId;

  DeleteFriendDialogListener(ContactActivity activity, String friendId) {
    this.activity = activity;
    this.friendId = friendId;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    NIMClient.getService(FriendService.class).deleteFriend(friendId).setCallback(new DeleteFriendCallback
      (this));
  }
}
