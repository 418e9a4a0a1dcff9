/*
 * Public-field holder of a user's account and profile data, added to whatever BaseInfo provides;
 * it has no methods of its own.
 */
package com.zennoza.teacher.common;

public class ImUserInfo extends BaseInfo {
    public String account;
    public String gender;
    public String grade;
    public String headerUrl;
    public String realName;
    public String school;
    public int userId;
    public String userName;
    public String userType;
}
