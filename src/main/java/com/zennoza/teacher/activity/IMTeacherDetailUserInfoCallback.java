/*
 * Handles the IM SDK's user-info answer for the teacher detail screen. The extension map of the
 * first returned user, together with the Friend passed at construction, goes to showProfile. A
 * null or empty list, a failure code or an exception each hides loading, shows the same failure
 * toast and finishes the screen, so those paths never leave it open without a profile.
 */
package com.zennoza.teacher.activity;

import com.zennoza.teacher.R;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.friend.model.Friend;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.List;

final class IMTeacherDetailUserInfoCallback implements RequestCallback<List<NimUserInfo>> {
    final IMTeacherDetailActivity activity;
    final Friend friend;

    IMTeacherDetailUserInfoCallback(IMTeacherDetailActivity activity, Friend friend) {
        this.activity = activity;
        this.friend = friend;
    }

    @Override
    public final void onSuccess(List<NimUserInfo> users) {
        this.activity.showLoading(false);
        if (users == null || users.isEmpty()) {
            this.activity.showToast(this.activity.getString(R.string.text_im_msg_failed));
            this.activity.finish();
            return;
        }
        users.get(0).getExtensionMap();
        // Only the first user in the list is used, and any further entries are ignored.
        if (!users.isEmpty()) {
            NimUserInfo userInfo = users.get(0);
            IMTeacherDetailActivity.showProfile(this.activity, this.friend, userInfo.getExtensionMap());
        }
    }

    @Override
    public final void onFailed(int code) {
        this.activity.showLoading(false);
        this.activity.showToast(this.activity.getString(R.string.text_im_msg_failed));
        this.activity.finish();
    }

    @Override
    public final void onException(Throwable throwable) {
        this.activity.showLoading(false);
        this.activity.showToast(this.activity.getString(R.string.text_im_msg_failed));
        this.activity.finish();
    }
}
