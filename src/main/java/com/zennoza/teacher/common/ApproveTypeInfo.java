/*
 * Pairs a name with an icon id, both set by the constructor.
 */
package com.zennoza.teacher.common;

public class ApproveTypeInfo extends BaseInfo {

    public String name;
    public int iconId;

    public ApproveTypeInfo(String name, int iconId) {
        this.name = name;
        this.iconId = iconId;
    }
}
