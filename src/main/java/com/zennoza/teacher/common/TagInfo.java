/*
 * Holds one tag record: ids, subject type, owner, category and the tag's type and display names.
 * It can write every field into ContentValues and print every field in toString.
 */
package com.zennoza.teacher.common;

import android.content.ContentValues;

/**
 * @ClassName: TagInfo
 * @Description: 标签
 */
public class TagInfo extends BaseInfo {
	public String id; // 标签id
	public String tagId; // 标签id
	public String tagTypeId; // 标签类型id
	public String subjectType;
	public String topicTag;
	public String userName; // 用户名
	public String category;
	public String categoryUsername;
	public String typeName;	// 标签类型名称
	public String alias;	// 标签名称
	public String id_typeName;

	@Override
	public void onAddToDatabase(ContentValues v) {
		// After the base values, each of the eleven fields is put under a key named exactly like
		// the field, so a null field is stored as a null column value, and renaming a field means
		// renaming its key here as well.
		super.onAddToDatabase(v);
		v.put("id", id);
		v.put("subjectType", subjectType);
		v.put("userName", userName);
		v.put("topicTag", topicTag);
		v.put("tagId", tagId);
		v.put("tagTypeId", tagTypeId);
		v.put("typeName", typeName);
		v.put("alias", alias);
		v.put("id_typeName", id_typeName);
		v.put("category", category);
		v.put("categoryUsername", categoryUsername);
	}

	@Override
	public String toString() {
		// Lists all eleven fields in declaration order.
		return "TagInfo [id=" + id + ", tagId=" + tagId + ", tagTypeId=" + tagTypeId + ", subjectType="
				+ subjectType + ", topicTag=" + topicTag + ", userName=" + userName + ", category=" + category
				+ ", categoryUsername=" + categoryUsername + ", typeName=" + typeName + ", alias=" + alias
				+ ", id_typeName=" + id_typeName + "]";
	}
}
