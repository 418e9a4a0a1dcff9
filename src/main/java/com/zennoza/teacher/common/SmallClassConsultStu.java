package com.zennoza.teacher.common;

import java.io.Serializable;

/**
 * A pupil who asked about a small class: the pupil's name (the course it focuses on is shown with
 * it), the phone number and the consultant's name.
 */
public class SmallClassConsultStu implements Serializable {

    private String name;
    private String phoneNumber;
    private String consultantName;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getConsultantName() {
        return consultantName;
    }

    public void setConsultantName(String consultantName) {
        this.consultantName = consultantName;
    }
}
