/*
 * Fills the StudentInfo passed at construction from the first user the IM lookup returns, through
 * the static fillStudentInfo. A null or empty list, a failure code or an exception leaves that
 * StudentInfo untouched and shows nothing, so callers must cope with unfilled fields.
 */
package com.zennoza.teacher.activity;

import com.zennoza.teacher.common.StudentInfo;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.List;

final class IMTopicDetailStudentInfoCallback implements RequestCallback<List<NimUserInfo>> {
    final IMTopicDetailActivity activity;
    final StudentInfo studentInfo;

    IMTopicDetailStudentInfoCallback(IMTopicDetailActivity activity, StudentInfo studentInfo) {
        this.activity = activity;
        this.studentInfo = studentInfo;
    }

    @Override
    public final void onSuccess(List<NimUserInfo> users) {
        if (users == null || users.isEmpty()) {
            return;
        }
        users.get(0).getExtensionMap();
        if (!users.isEmpty()) {
            NimUserInfo user = users.get(0);
            // Only the first user is used, and any further entries are ignored.
            IMTopicDetailActivity.fillStudentInfo(user, this.studentInfo);
        }
    }

    @Override
    public final void onFailed(int code) {
    }

    @Override
    public final void onException(Throwable throwable) {
    }
}
