/*
 * Passes the extension map of the first user from an IM lookup to the activity's showPupilInfo. A
 * null or empty result, a failure code or an exception changes nothing on screen and gives no
 * feedback.
 */
package com.zennoza.teacher.activity;

import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.List;

final class IMTopicDetailUserInfoCallback implements RequestCallback<List<NimUserInfo>> {
    final IMTopicDetailActivity activity;

    IMTopicDetailUserInfoCallback(IMTopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(List<NimUserInfo> users) {
        if (users == null || users.isEmpty()) {
            return;
        }
        users.get(0).getExtensionMap();
        if (!users.isEmpty()) {
            NimUserInfo user = users.get(0);
            this.activity.showPupilInfo(user.getExtensionMap());
        }
    }

    @Override
    public final void onFailed(int code) {
    }

    @Override
    public final void onException(Throwable throwable) {
    }
}
