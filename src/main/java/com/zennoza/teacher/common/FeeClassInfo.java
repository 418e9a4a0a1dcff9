/*
 * A fee class is held as public fields with read-only getters and no setters or logic. Anything
 * that fills or changes it writes the fields directly, and the getters return them unchanged.
 * FeeClassInfo does not extend BaseInfo, so its id is its own field.
 */
package com.zennoza.teacher.common;

import java.io.Serializable;

/**
 * Fee (charge) class record. Filled by fastjson from the fee-class lists (the keys are the field
 * names) and handed between screens in Intents. Times are epoch milliseconds; prices are in fen.
 * status holds the same strings as PublicClassInfo's STATUS_* values.
 */
public class FeeClassInfo implements Serializable {

    public int id;
    public long createTime;
    public String grade;
    public String subjectName;
    public long startTime;
    public long endTime;
    /**
     * Registration is switched by regEnable, and its window runs from regStartTime to regEndTime.
     */
    public boolean regEnable;
    public long regStartTime;
    public long regEndTime;
    /**
     * numberLimit is the cap, and orderedNum counts registrations made. Nothing here checks one
     * against the other.
     */
    public int numberLimit;
    /**
     * Integer fen, so 9900 means 99.00. lastRegPrice uses the same unit.
     */
    public int regPrice;
    public int lastRegPrice;
    public int createUserId;
    public int introductionUserId;
    public int consultUserId;
    public String status;
    public int priority;
    public String name;
    /**
     * The cover is held as an int, not a path. A cover not yet uploaded is kept in tempCoverPath.
     */
    public int cover;
    public int schoolId;
    public String schoolName;
    public String address;
    public String tel;
    public String picsDspt;
    public String dspt;
    public String menuTitle;
    public int orderedNum;
    public String classTime;
    /** Local paths of a cover and of description pictures not uploaded yet. */
    public String tempCoverPath;
    /**
     * One String holds every pending picture path.
     */
    public String tempImagePaths;

    /**
     * Getters only read. Writes go to the public fields.
     */
    public int getId() {
        return id;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getGrade() {
        return grade;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public boolean isRegEnable() {
        return regEnable;
    }

    public long getRegStartTime() {
        return regStartTime;
    }

    public long getRegEndTime() {
        return regEndTime;
    }

    public int getNumberLimit() {
        return numberLimit;
    }

    public int getRegPrice() {
        return regPrice;
    }

    public int getLastRegPrice() {
        return lastRegPrice;
    }

    public int getCreateUserId() {
        return createUserId;
    }

    public int getIntroductionUserId() {
        return introductionUserId;
    }

    public int getConsultUserId() {
        return consultUserId;
    }

    public String getStatus() {
        return status;
    }

    public int getPriority() {
        return priority;
    }

    public String getName() {
        return name;
    }

    public int getCover() {
        return cover;
    }

    public int getSchoolId() {
        return schoolId;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public String getAddress() {
        return address;
    }

    public String getTel() {
        return tel;
    }

    public String getPicsDspt() {
        return picsDspt;
    }

    public String getDspt() {
        return dspt;
    }

    public String getMenuTitle() {
        return menuTitle;
    }

    public int getOrderedNum() {
        return orderedNum;
    }

    public String getClassTime() {
        return classTime;
    }
}
