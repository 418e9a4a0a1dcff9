/*
 * Holds one subject row (id, type, name and pupil id) and writes it into ContentValues for
 * database insertion.
 */
package com.zennoza.teacher.common;

import android.content.ContentValues;

/**
 * @ClassName: SubjectInfo
 * @Description: 科目表
 */
public class SubjectInfo extends BaseInfo{

    public int subjectId;
	public String subjectType; // 科目类型
	public String subjectName; // 科目名称
	public int pupilId;
	
	/**
	 * Returns nine comma-separated type/name entries such as math/数学, in the same type-then-name
	 * order as the two-argument constructor.
	 */
	public static String getSubjectInfos()
	{
		return "chinese/语文,math/数学,english/英语,physics/物理,chemistry/化学,biology/生物,politics/政治,history/历史,geography/地理";
	}
    @Override
    public void onAddToDatabase(ContentValues v) {
        // The base class puts its values first, so any key that is also written here replaces the
        // base value.
        super.onAddToDatabase(v);
        v.put("subjectId", subjectId);
        v.put("subjectType", subjectType);
        v.put("subjectName", subjectName);
        v.put("pupilId", pupilId);
    }
    public SubjectInfo()
    {
        
    }
    /**
     * Leaves subjectId and pupilId at 0.
     */
    public SubjectInfo(String subjectType, String subjectName) {
        this.subjectType = subjectType;
        this.subjectName = subjectName;
    }
    @Override
    public String toString() {
        return "SubjectInfo{" +
                "subjectId=" + subjectId +
                ", subjectType='" + subjectType + '\'' +
                ", subjectName='" + subjectName + '\'' +
                ", pupilId=" + pupilId +
                '}';
    }
}
