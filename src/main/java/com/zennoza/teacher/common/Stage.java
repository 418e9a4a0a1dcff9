/*
 * Named group of SubjectInfo entries, extending BaseInfo, with an empty constructor and a
 * two-argument constructor.
 */
package com.zennoza.teacher.common;

import java.util.List;

public class Stage extends BaseInfo {

    private String name;
    private List<SubjectInfo> infos;

    public Stage() {

    }

    /**
     * Keeps the given list reference instead of copying it, so changes to the caller's list are
     * visible here.
     */
    public Stage(String name, List<SubjectInfo> infos) {
        this.name = name;
        this.infos = infos;
    }

    public List<SubjectInfo> getInfos() {
        return infos;
    }

    public String getName() {
        return name;
    }

    public void setInfos(List<SubjectInfo> infos) {
        this.infos = infos;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * infos is printed through the List's toString, so each SubjectInfo's toString is included in
     * the output.
     */
    @Override
    public String toString() {
        return "Stage{" +
                "name='" + name + '\'' +
                ", infos=" + infos +
                '}';
    }
}
