/*
 * Result callback for the friend deletion started by DeleteFriendDialogListener; success, failure
 * code and exception are each only written to the debug log, with nothing shown to the user.
 */
package com.zennoza.teacher.activity;

import com.zennoza.teacher.log.AppLogger;
import com.netease.nimlib.sdk.RequestCallback;

final class DeleteFriendCallback implements RequestCallback {
  final DeleteFriendDialogListener dialogListener;

  DeleteFriendCallback(DeleteFriendDialogListener dialogListener) {
    this.dialogListener = dialogListener;
  }

  @Override
  public final void onException(Throwable exception) {
    AppLogger.debug("ContactActivity--onException=" + exception);
  }

  @Override
  public final void onFailed(int code) {
    AppLogger.debug("ContactActivity--onFailed=" + code);
  }

  @Override
  public final void onSuccess(Object result) {
    AppLogger.debug("ContactActivity--onSuccess=" + result);
  }
}
