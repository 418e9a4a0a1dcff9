/*
 * Holds one approval request: the teacher's ids, name, picture, binding flag, apply time, apply
 * text and phone, all as public fields.
 */
package com.zennoza.teacher.common;

public class ApproveInfo extends BaseInfo {

    public String arrangeId;
    public String teacherId;
    public String teacherName;
    public String headerPicture;
    public String bindingFlag;
    public long applyTime;
    public String applyContent;
    public String phoneNumber;

    /**
     * Joins fields as name=value separated by commas, after a leading space; null fields print as
     * null, giving text such as " arrangeId=null,teacherId=5,".
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(" arrangeId=").append(arrangeId).append(",")
                .append("teacherId=").append(teacherId).append(",")
                .append("teacherName=").append(teacherName).append(",")
                .append("headerPicture=").append(headerPicture).append(",")
                .append("bindingFlag=").append(bindingFlag).append(",").
                append("applyTime=").append(applyTime).append(",")
                .append("applyContent=").append(applyContent).append(",")
                .append("phoneNumber=").append(phoneNumber);
        return sb.toString();
    }
}
