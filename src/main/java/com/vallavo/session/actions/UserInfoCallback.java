/*
 * Forwards the first fetched IM profile, together with the StudentInfo given at construction, to
 * the MicroCourseAction's initStuInfo. An empty list, or a first profile without an extension map,
 * is ignored. Failures and exceptions do nothing.
 */
package com.vallavo.session.actions;

import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.List;

/**
 * Fills the pupil's info once their IM profile is fetched.
 */
final class UserInfoCallback implements RequestCallback<List<NimUserInfo>> {
    final MicroCourseAction action;
    final com.zennoza.teacher.common.StudentInfo studentInfo;

    UserInfoCallback(MicroCourseAction action, com.zennoza.teacher.common.StudentInfo studentInfo) {
        this.action = action;
        this.studentInfo = studentInfo;
    }

    @Override
    public void onSuccess(List<NimUserInfo> users) {
        if (!users.isEmpty() && users.get(0).getExtensionMap() != null) {
            action.initStuInfo(users.get(0), studentInfo);
        }
    }

    @Override
    public void onFailed(int code) {
    }

    @Override
    public void onException(Throwable exception) {
    }
}
