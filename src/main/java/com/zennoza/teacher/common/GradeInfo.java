/*
 * A grade id and name that onAddToDatabase writes into ContentValues under the keys "id" and
 * "name", after the superclass version runs.
 */
package com.zennoza.teacher.common;

import android.content.ContentValues;

public class GradeInfo extends BaseInfo {
	public int id;
	public String name;

	@Override
	public void onAddToDatabase(ContentValues values) {
		super.onAddToDatabase(values);
		values.put("id", id);
		values.put("name", name);
	}

	@Override
	public String toString() {
		return "GradeInfo{" +
				"id=" + id +
				", name='" + name + '\'' +
				'}';
	}
}
