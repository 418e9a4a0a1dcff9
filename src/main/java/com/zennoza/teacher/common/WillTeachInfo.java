/*
 * A BaseInfo subclass holding one will-teach list entry as public fields. Its toString prints each
 * field, with nulls shown as the word null.
 */
package com.zennoza.teacher.common;

/**
 * <p>
 * 我要教列表数据实体Bean
 * </p>
 */
public class WillTeachInfo extends BaseInfo {

    /**
     * This is the only numeric field; topicId, teacherId and pupilId are all kept as strings.
     */
    public int id;
    /** 问题id*/
    public String topicId;
    /**添加时间*/
    public String addTime;
    /**老师的id*/
    public String teacherId;
    /**学生的id*/
    public String pupilId;
    /**教标记*/
    public String teachFlag;
    /**问题的资源地址*/
    public String topicUrl;
    /**问题的创建时间*/
    public String topicCreateTime;
    /**
     * topicKnowledge is printed by toString like the documented fields.
     */
    public String topicKnowledge;
    @Override
    public String toString() {
        return "WillTeachInfo [id=" + id + ", topicId=" + topicId
                + ", addTime=" + addTime + ", teacherId=" + teacherId
                + ", pupilId=" + pupilId + ", teachFlag=" + teachFlag
                + ", topicUrl=" + topicUrl + ", topicCreateTime="
                + topicCreateTime + ", topicKnowledge=" + topicKnowledge + "]";
    }

}
