/*
 * Public-field bean for a school together with its head master's account and contact data,
 * extending BaseInfo.
 */
package com.zennoza.teacher.common;

import android.content.ContentValues;

public class SchoolInfo extends BaseInfo {
	public String id;
	public String paidFlag;
	public String schoolName;
	public String address;
	public String schoolCode;
	public String rank;
	public String platformAddr;
	public String headMaster;
	public String realname;
	public String headMasterHeader;
	public String headMasterAccount;
	public String headMasterPassword;
	public String headMasterNumber;
	public String headMasterEmail;
	public String registTime;

	/**
	 * Adds nothing of its own and only forwards values to the superclass method, so any field
	 * mapping for the database comes from BaseInfo.
	 */
	@Override
	public void onAddToDatabase(ContentValues values) {

		super.onAddToDatabase(values);
	}

	/**
	 * Prints every field except the password's value: headMasterPassword appears as *** when set
	 * and as null when null, so its value never reaches the output.
	 */
	@Override
	public String toString() {
		return "SchoolInfo [id=" + id + ", paidFlag=" + paidFlag
				+ ", schoolName=" + schoolName + ", address=" + address
				+ ", schoolCode=" + schoolCode + ", rank=" + rank
				+ ", platformAddr=" + platformAddr + ", headMaster="
				+ headMaster + ", realname=" + realname
				+ ", headMasterHeader=" + headMasterHeader
				+ ", headMasterAccount=" + headMasterAccount
				+ ", headMasterPassword=" + (headMasterPassword == null ? "null" : "***")
				+ ", headMasterNumber=" + headMasterNumber
				+ ", headMasterEmail=" + headMasterEmail + ", registTime="
				+ registTime + "]";
	}

}
