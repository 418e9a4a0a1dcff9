/*
 * Confirm listener for adding a teacher as a friend. After closing the dialog and showing loading,
 * it sends a FriendOperateRequest from the current user to teacherId. The target type comes from
 * the activity's userType rather than a fixed value.
 */
package com.zennoza.teacher.activity;

import android.content.DialogInterface;

import com.zennoza.teacher.network.request.FriendOperateRequest;

final class IMTeacherDetailAddFriendListener implements DialogInterface.OnClickListener {
    final IMTeacherDetailActivity activity;

    IMTeacherDetailAddFriendListener(IMTeacherDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.activity.showLoading();
        FriendOperateRequest mFriendReq = new FriendOperateRequest(this.activity.currentUser.userId, this.activity.currentUser.userType, this.activity.teacherId, this.activity.userType);
        this.activity.sendRequest(mFriendReq);
    }
}
