/*
 * Holds the data returned when a group is created: ids, display fields, several mode settings kept
 * as strings, the creator's info, subject, announcement and creation time.
 */
package com.zennoza.teacher.common;

/**
 * @ClassName: TeamInfo
 * @Description: 创建群返回信息
 */
public class TeamInfo extends BaseInfo {

	public int teamId;
    public int tid;  //群id
    public String icon; // 群头像
    public String intro; // 群描述
    public String tname; // 群名称
    /**
     * This is a String, so the member count is kept as text rather than as a number.
     */
    public String count; // 群人数
    public String invitemode; 
    public String joinmode;
    public String beinvitemode;
    public String magree;
    public String custom;
    public String uptinfomode;
    public String upcustommode;
    public int userId;
    public UserInfo teacherInfo;// 创建者信息
    public String subjectName;
    public String announcement;
    public String userType;

    public long createTime;
}
