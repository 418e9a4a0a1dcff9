/*
 * Opens MicroCourseActivity for the session's account and passes it a StudentInfo built from that
 * account's extension map. getStudentInfo reads the cached NimUserInfo when it has an extension
 * map. Otherwise it asks UserService to fetch the user and hands the still-unfilled StudentInfo,
 * together with this action, to a UserInfoCallback.
 */
package com.vallavo.session.actions;

import android.content.Intent;

import com.zennoza.teacher.R;
import com.zennoza.teacher.activity.MicroCourseActivity;
import com.zennoza.teacher.common.StudentInfo;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.vallavo.datacache.UserInfoCache;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MicroCourseAction extends BaseAction {

    public MicroCourseAction() {
        super(R.drawable.message_create_micro_course, R.string.micro_course);
    }

    @Override
    public void onClick() {

        Intent intent = new Intent(getContainer().context, MicroCourseActivity.class);
        intent.putExtra("stuInfo", getStudentInfo());
        getContainer().context.startActivity(intent);
    }

    private void getImUserInfo(List<String> accounts, final StudentInfo studentInfo) {
        NIMClient.getService(UserService.class).fetchUserInfo(accounts).setCallback(new UserInfoCallback(this, studentInfo));
    }

    /**
     * pupilId is cast straight to Integer, without the empty-string fallback the string fields get
     * from getValue.
     */
    final void initStuInfo(final NimUserInfo userInfo, StudentInfo studentInfo) {
        Map<String, Object> map = userInfo.getExtensionMap();
        studentInfo.pupilId = (Integer) map.get("pupilId");
        studentInfo.realName = getValue(map, "pupilName");
        studentInfo.pupilUserName = getValue(map, "pupilUsername");
        studentInfo.pupilHeaderPic = getValue(map, "pupilHeaderPic");
    }

    public StudentInfo getStudentInfo() {
        StudentInfo studentInfo = new StudentInfo();
        // The fetch path is taken when the account is not cached or has no extension map. The
        // object returned is the same one given to the callback.
        NimUserInfo nimUserInfo = UserInfoCache.getInstance().getUserInfo(getAccount());
        if (nimUserInfo == null || nimUserInfo.getExtensionMap() == null) {
            List<String> accounts = new ArrayList<>();
            accounts.add(getAccount());
            getImUserInfo(accounts, studentInfo);
        } else {
            initStuInfo(nimUserInfo, studentInfo);
        }
        return studentInfo;
    }

    /**
     * A missing value becomes an empty string, and any other value is cast to String.
     */
    public String getValue(Map<String, Object> map, String key) {
        return map.get(key) == "" ? "" : map.get(key) == null ? "" : (String) map.get(key);
    }
}
