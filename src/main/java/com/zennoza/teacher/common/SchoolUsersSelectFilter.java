/*
 * Filter that logs each user and accepts those whose userType is null or a substring of teacher.
 */
package com.zennoza.teacher.common;

import com.zennoza.teacher.log.AppLogger;

/**
 * @Description: 按条件取出班级成员
 */

public class SchoolUsersSelectFilter implements SchoolUsersFilter {

    @Override
    public boolean filter(UserInfo userInfo) {
        AppLogger.debug("SchoolUsersSelectFilter--filter---userInfo="+userInfo.realName+",userType="+userInfo.userType);
        if (userInfo.userType==null){
            return true;
        }else {
            // The substring test is case-sensitive: teacher passes, while Teacher and pupil fail.
            return "teacher".contains(userInfo.userType);
        }
    }
}
