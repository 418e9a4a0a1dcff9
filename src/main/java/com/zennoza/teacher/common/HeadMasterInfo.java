/*
 * Holds a head master's contact and school details, copies all six fields into ContentValues
 * through onAddToDatabase and prints the same six in toString.
 */
package com.zennoza.teacher.common;

import android.content.ContentValues;

public class HeadMasterInfo extends BaseInfo {

	public int id;
	public String phoneNumber;
	public String headMasterName;
	public String auth;
	public String school;
	public String email;


	/**
	 * Keys equal the field names, so renaming a stored column means changing the string here too;
	 * the superclass call runs first, so any key it also puts is replaced by these values.
	 */
	@Override
	public void onAddToDatabase(ContentValues values) {
		super.onAddToDatabase(values);

		values.put("id", id);
		values.put("headMasterName", headMasterName);
		values.put("phoneNumber",phoneNumber);
		values.put("auth", auth);
		values.put("school", school);
		values.put("email", email);
	}

	@Override
	public String toString() {
		return "HeadMasterInfo [id=" + id + ", phoneNumber=" + phoneNumber
				+ ", headMasterName=" + headMasterName + ", auth=" + auth
				+ ", school=" + school + ", email=" + email + "]";
	}

	
}
