/*
 * Public fields for one administrator account: phone, ids, names, gender, picture id, password.
 */
package com.zennoza.teacher.common;

public class AdminInfo extends BaseInfo {

	public String adminPhone;
	public int adminId;
	public String adminUserName;
	public String gender;
	public String headerUrlId;
	public String password;
	public String realName;

}
