/*
 * Serializable bean for one time tag in a small class, with a getter and setter for each field.
 * The fields are an id, a subject type, a tag id and a tag type id, the topic text, and the user's
 * name and type. Two constants name the tag type strings.
 */
package com.zennoza.teacher.common;

import java.io.Serializable;

public class SmallClassTimeTagInfo implements Serializable {
    /**
     * 上课打点
     */
    public static final String TAG_TYPE_TIME = "timeTag";

    /**
     * 备课打点
     */
    public static final String TAG_TYPE_DATE = "DateTag";

    private int id;
    private String subjectType;
    /**
     * tagId and tagTypeId are declared as Object, so they hold whatever value type is set, and
     * callers must check or cast before using them. For Java serialization, the stored value must
     * itself be Serializable.
     */
    private Object tagId;
    private Object tagTypeId;
    private String topicTag;
    private String userName;
    private String userType;

    public int getId() {
        return id;
    }

    public String getSubjectType() {
        return subjectType;
    }

    public Object getTagId() {
        return tagId;
    }

    public Object getTagTypeId() {
        return tagTypeId;
    }

    public String getTopicTag() {
        return topicTag;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserType() {
        return userType;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setSubjectType(String subjectType) {
        this.subjectType = subjectType;
    }

    public void setTagId(Object tagId) {
        this.tagId = tagId;
    }

    public void setTagTypeId(Object tagTypeId) {
        this.tagTypeId = tagTypeId;
    }

    public void setTopicTag(String topicTag) {
        this.topicTag = topicTag;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }
}
