package com.zennoza.teacher.common;

import com.vallavo.contact.core.model.AbsContact;

/**
 * Contact adapter around one StudentInfo; only the head picture is taken from it.
 */
public class StuHeaderContact extends AbsContact {
    private StudentInfo userInfo;
    public StuHeaderContact(StudentInfo  userInfo) {
        this.userInfo = userInfo;
    }

    @Override
    public String getContactId() {
        return null;
    }

    @Override
    public int getContactType() {
        return 0;
    }

    @Override
    public String getDisplayName() {
        return null;
    }

    /**
     * userInfo must not be null. A null picture field gives null; otherwise it is turned into text with String.valueOf.
     */
    public String getHeadUrl() {
        return userInfo.pupilHeaderPic == null ? null : String.valueOf(userInfo.pupilHeaderPic);
    }
}
