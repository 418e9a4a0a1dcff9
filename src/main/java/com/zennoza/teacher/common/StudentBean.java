/*
 * Plain serializable bean for one student account: private fields with a getter and setter for
 * each, and a short toString. No accessor validates, trims or converts its argument, so the bean
 * holds exactly what it was given. No serialVersionUID is declared, so under standard Java
 * serialization the id comes from the class shape, and adding, removing or retyping a field makes
 * instances serialized earlier unreadable.
 */
package com.zennoza.teacher.common;

import java.io.Serializable;

public class StudentBean implements Serializable {

	/**
	 * Until a setter runs, every String field is null and every int or long field is 0.
	 */
	private String channelId;
	private String city;
	private String classCode; //虚拟班级code
	private String distirct;
	private String gender;
	private String grade;
	private int infoComplete;
	private String jjwUserId;
	/**
	 * loginTime and pupilRegisterTime are stored as given; the class applies no unit, time zone or
	 * range check to them.
	 */
	private long loginTime;
	private String nickName;
	private String parentUsername;
	private String province;
	private String pupilClass;
	private String pupilHeaderPic;
	/**
	 * pupilId is a primitive int, so a bean whose id was never set reports 0, not null, and
	 * callers must treat 0 as the unset value.
	 */
	private int pupilId;
	private String pupilName;
	private String pupilPassword;
	private String pupilPhonenumber;
	private long pupilRegisterTime;
	private String pupilUsername;
	private String qr_code;
	private String region;
	private int relateUserId;
	private String school;
	private String signature;


	public String getChannelId() {
		return channelId;
	}

	public String getCity() {
		return city;
	}

	public String getClassCode() {
		return classCode;
	}

	public String getDistirct() {
		return distirct;
	}

	public String getGender() {
		return gender;
	}

	public String getGrade() {
		return grade;
	}

	public int getInfoComplete() {
		return infoComplete;
	}

	public String getJjwUserId() {
		return jjwUserId;
	}

	public long getLoginTime() {
		return loginTime;
	}

	public String getNickName() {
		return nickName;
	}

	public String getParentUsername() {
		return parentUsername;
	}

	public String getProvince() {
		return province;
	}

	public String getPupilClass() {
		return pupilClass;
	}

	public String getPupilHeaderPic() {
		return pupilHeaderPic;
	}

	public int getPupilId() {
		return pupilId;
	}

	public String getPupilName() {
		return pupilName;
	}

	public String getPupilPassword() {
		return pupilPassword;
	}

	public String getPupilPhonenumber() {
		return pupilPhonenumber;
	}

	public long getPupilRegisterTime() {
		return pupilRegisterTime;
	}

	public String getPupilUsername() {
		return pupilUsername;
	}

	/**
	 * Accessor names follow the field spellings exactly, so under JavaBeans naming the properties
	 * are qr_code and distirct, and renaming either the field or the accessor changes the property
	 * name.
	 */
	public String getQr_code() {
		return qr_code;
	}

	public String getRegion() {
		return region;
	}

	public int getRelateUserId() {
		return relateUserId;
	}

	public String getSchool() {
		return school;
	}

	public String getSignature() {
		return signature;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setClassCode(String classCode) {
		this.classCode = classCode;
	}

	public void setDistirct(String distirct) {
		this.distirct = distirct;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public void setInfoComplete(int infoComplete) {
		this.infoComplete = infoComplete;
	}

	public void setJjwUserId(String jjwUserId) {
		this.jjwUserId = jjwUserId;
	}

	public void setLoginTime(long loginTime) {
		this.loginTime = loginTime;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setParentUsername(String parentUsername) {
		this.parentUsername = parentUsername;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public void setPupilClass(String pupilClass) {
		this.pupilClass = pupilClass;
	}

	public void setPupilHeaderPic(String pupilHeaderPic) {
		this.pupilHeaderPic = pupilHeaderPic;
	}

	public void setPupilId(int pupilId) {
		this.pupilId = pupilId;
	}

	public void setPupilName(String pupilName) {
		this.pupilName = pupilName;
	}

	public void setPupilPassword(String pupilPassword) {
		this.pupilPassword = pupilPassword;
	}

	public void setPupilPhonenumber(String pupilPhonenumber) {
		this.pupilPhonenumber = pupilPhonenumber;
	}

	public void setPupilRegisterTime(long pupilRegisterTime) {
		this.pupilRegisterTime = pupilRegisterTime;
	}

	public void setPupilUsername(String pupilUsername) {
		this.pupilUsername = pupilUsername;
	}

	public void setQr_code(String qr_code) {
		this.qr_code = qr_code;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public void setRelateUserId(int relateUserId) {
		this.relateUserId = relateUserId;
	}

	public void setSchool(String school) {
		this.school = school;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	@Override
	public String toString() {
		// Prints only pupilId, pupilUsername, pupilName and grade, so logging a bean leaves out
		// every other field, including password and phone number.
		return "StudentBean{" +
				"pupilId=" + pupilId +
				", pupilUsername='" + pupilUsername + '\'' +
				", pupilName='" + pupilName + '\'' +
				", grade='" + grade + '\'' +
				'}';
	}

}
