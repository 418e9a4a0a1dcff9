/*
 * Adapts a StudentInfo to the IM SDK's UserInfoProvider.UserInfo interface so the IM layer can
 * read the student's account, avatar and display name without knowing the student model.
 */
package com.zennoza.teacher.common;

import android.text.TextUtils;

import com.zennoza.teacher.log.AppLogger;
import com.netease.nimlib.sdk.friend.model.Friend;
import com.netease.nimlib.sdk.uinfo.UserInfoProvider;
import com.vallavo.datacache.FriendCache;

public class StudentInfo2ImInfo implements UserInfoProvider.UserInfo {

    StudentInfo student;
    /**
     * The student must not be null, because every method dereferences it.
     */
    public StudentInfo2ImInfo(StudentInfo student)
    {
        this.student = student;
    }

    @Override
    public String getAccount() {
        return student.imUserInfo == null?"":student.imUserInfo.account;
    }

    @Override
    public String getAvatar() {
        return student.pupilHeaderPic;
    }

    /**
     * Looks up the cached friend for the IM account and returns that friend's alias if there is
     * one. Otherwise it returns realName, or pupilUserName when realName is empty. With no alias
     * and realName "Li", the result is "Li".
     */
    @Override
    public String getName() {
        // 优先显示好友备注，否则显示真实姓名或账号
        Friend friend = FriendCache.getInstance().getFriendByAccount(student.imUserInfo == null ? "" : student.imUserInfo.account);
        AppLogger.debug("--StudentInfo2ImInfo--getName---friend="+friend+",getName="+(TextUtils.isEmpty(student.realName) ? student.pupilUserName : student.realName));
        return friend == null || TextUtils.isEmpty(friend.getAlias()) ?
                (TextUtils.isEmpty(student.realName) ? student.pupilUserName : student.realName) : friend
                .getAlias();
    }

}
