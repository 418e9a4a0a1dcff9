/*
 * Success handler for a user-info lookup started from P2PMessageActivity. It opens a student or
 * teacher detail screen for the first returned user, reusing the intent the activity prepared.
 */
package com.vallavo.session.activity;

import android.content.Intent;

import com.zennoza.teacher.activity.IMStudentDetailActivity;
import com.zennoza.teacher.activity.IMTeacherDetailActivity;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.List;
import java.util.Map;

/**
 * 获取用户信息回调
 */
final class UserInfoCallback implements RequestCallback{
    final P2PMessageActivity activity;
    final Intent intent;

    UserInfoCallback(P2PMessageActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public void onSuccess(Object o) {
        List list = (List)o;
        // Only the first entry is read, and the result is cast as a List of NimUserInfo.
        NimUserInfo userInfo = (NimUserInfo) list.get(0);
        Map<String, Object> map = userInfo.getExtensionMap();
        String key = "pupilId";
        // A "pupilId" key in the extension map marks a student. Without it the user goes to the
        // teacher screen, and the map's "userType" string is forwarded as an extra.
        if (map.containsKey(key)) {
            intent.setClass(activity, IMStudentDetailActivity.class);
        } else {    // 老师
            intent.setClass(activity, IMTeacherDetailActivity.class);
            String userType = (String) map.get("userType");
            intent.putExtra("userType", userType);
        }
        // The intent keeps any extras the activity already added. Only its target class is set
        // here.
        activity.startActivity(intent);
    }

    @Override
    public void onFailed(int i) {

    }

    @Override
    public void onException(Throwable throwable) {

    }
}
