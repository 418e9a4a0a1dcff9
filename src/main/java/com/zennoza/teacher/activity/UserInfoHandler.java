/*
 * Drives the profile-completion flow of CompleteUserInfoActivity. Message 2, sent after a
 * successful avatar upload, builds an UpdateUserInfoRequest with update type 4 and sends it. The
 * update success event dismisses the loading dialog and opens SelectPayMethodActivity. The update
 * failure event and message 3, sent when the avatar upload fails, both dismiss the dialog,
 * re-enable the next button and show a toast.
 */
package com.zennoza.teacher.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.network.request.UpdateUserInfoRequest;

final class UserInfoHandler extends Handler {
  final CompleteUserInfoActivity activity;

  UserInfoHandler(CompleteUserInfoActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void handleMessage(Message msg) {
    switch (msg.what) {
      case Event.EVENT_UPDATE_USER_INFO_SUCCESS:
        // 完善信息成功
        if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
          activity.loadingDialog.dismiss();
          CompleteUserInfoActivity.resetLoadingDialog(activity);
        }
        Intent intent = new Intent(activity, SelectPayMethodActivity.class);
        activity.startActivity(intent);
        activity.finish();
        break;
      case Event.EVENT_UPDATE_USER_INFO_FAILD:
        // 完善信息失败
        if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
          activity.loadingDialog.dismiss();
          CompleteUserInfoActivity.resetLoadingDialog(activity);
        }
        activity.nextStepButton.setEnabled(true);
        activity.showToast("完善信息失败");
        break;
      case 2:
        // 更新信息
        UpdateUserInfoRequest userInfoRequest = new UpdateUserInfoRequest(activity, activity.userInfo);
        userInfoRequest.setUpdateType(4);
        activity.sendRequest(userInfoRequest);
        break;
      case 3:
        if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
          activity.loadingDialog.dismiss();
          CompleteUserInfoActivity.resetLoadingDialog(activity);
        }
        activity.nextStepButton.setEnabled(true);
        activity.showToast("头像上传失败");
        break;
    }
  }
}
