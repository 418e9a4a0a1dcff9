/*
 * A Serializable bean for weekly sign-in state, with private fields reached only through plain
 * getters and setters. No setter checks or links values, so totalDay, totalWeek and signedDays can
 * disagree. Defaults are false, 0 and null until set.
 */
package com.zennoza.teacher.common;

import java.io.Serializable;
import java.util.List;

public class WeekSignInfo implements Serializable {
    private boolean signedIn;
    private boolean reachedStd;
    private int totalDay;
    private int totalWeek;
    /**
     * The setter stores the caller's list reference and the getter returns that same list, so
     * outside changes to it show up here. It is null until set.
     */
    private List<String> signedDays;

    public List<String> getSignedDays() {
        return signedDays;
    }

    public int getTotalDay() {
        return totalDay;
    }

    public int getTotalWeek() {
        return totalWeek;
    }

    public boolean isReachedStd() {
        return reachedStd;
    }

    public boolean isSignedIn() {
        return signedIn;
    }

    public void setReachedStd(boolean reachedStd) {
        this.reachedStd = reachedStd;
    }

    public void setSignedDays(List<String> signedDays) {
        this.signedDays = signedDays;
    }

    public void setSignedIn(boolean signedIn) {
        this.signedIn = signedIn;
    }

    public void setTotalDay(int totalDay) {
        this.totalDay = totalDay;
    }

    public void setTotalWeek(int totalWeek) {
        this.totalWeek = totalWeek;
    }

    @Override
    public String toString() {
        // Concatenation prints a null signedDays as "null"; otherwise it prints the list's own
        // toString.
        return "WeekSignInfo{" +
                "signedIn=" + signedIn +
                ", reachedStd=" + reachedStd +
                ", totalDay=" + totalDay +
                ", totalWeek=" + totalWeek +
                ", signedDays=" + signedDays +
                '}';
    }
}
