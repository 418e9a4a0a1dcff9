/*
 * Holds a template record's id, name, cover, page address, creation time and register and visit
 * counts as public Serializable fields.
 */
package com.zennoza.teacher.common;

import java.io.Serializable;

public class ActTemplateInfo implements Serializable {
    public int actId;
    public String actName;
    public String cover;
    public long createTime;
    public String pageUrl;
    public int registerNumber;
    public int visitNumber;

    /**
     * Quotes text fields in single quotes, so a null cover prints as cover='null'.
     */
    @Override
    public String toString() {
        return "ActTemplateInfo{" +
                "actId=" + actId +
                ", actName='" + actName + '\'' +
                ", cover='" + cover + '\'' +
                ", createTime=" + createTime +
                ", pageUrl='" + pageUrl + '\'' +
                ", registerNumber=" + registerNumber +
                ", visitNumber=" + visitNumber +
                '}';
    }
}
