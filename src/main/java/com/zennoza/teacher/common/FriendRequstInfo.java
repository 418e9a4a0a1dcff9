/*
 * Carries one friend request as public fields: sender details, message, creation time and a status
 * String that the three STATUS constants give values for.
 */
package com.zennoza.teacher.common;

public class FriendRequstInfo extends BaseInfo {
    public static final String STATUS_PENDING = "PENDING";
    public static final String STATUS_PASS = "PASS";
    public static final String STATUS_REJECT = "REJECT";

	public int messageId;
	public int userId;

	public ImUserInfo imUserInfo;
	public String imUserType;
	public String message;
	public long createTime;
	public String status;
	public String pupilUsername;
	public String pupilHeaderPic;

	// 验证信息
	public ImUserInfo fImUserInfo;

}
