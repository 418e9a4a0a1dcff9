/*
 * Confirm listener for adding a student as a friend. It closes the dialog, shows loading and sends
 * a FriendOperateRequest from the current user to pupilId with the fixed target type "student".
 * The loading shown here is cleared when the screen's handler takes a message.
 */
package com.zennoza.teacher.activity;

import android.content.DialogInterface;

import com.zennoza.teacher.network.request.FriendOperateRequest;

final class IMStudentDetailAddFriendListener implements DialogInterface.OnClickListener {
    final IMStudentDetailActivity activity;

    IMStudentDetailAddFriendListener(IMStudentDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.activity.showLoading();
        FriendOperateRequest request = new FriendOperateRequest(this.activity.userInfo.userId, this.activity.userInfo.userType, this.activity.pupilId, "student");
        this.activity.sendRequest(request);
    }
}
