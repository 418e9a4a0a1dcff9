/*
 * Serializable bean for one row of a score list: pupil id, name, header picture and a float score,
 * with getters and setters. It has no toString of its own, so printing it gives Object's default
 * form.
 */
package com.zennoza.teacher.common;

import java.io.Serializable;

public class ScoreListItemInfo implements Serializable{

    private int pupilId;
    private String pupilName;
    private String pupilHeaderPic;
    private float score;

    public String getPupilHeaderPic() {
        return pupilHeaderPic;
    }

    public int getPupilId() {
        return pupilId;
    }

    public String getPupilName() {
        return pupilName;
    }

    public float getScore() {
        return score;
    }

    public void setPupilHeaderPic(String pupilHeaderPic) {
        this.pupilHeaderPic = pupilHeaderPic;
    }

    public void setPupilId(int pupilId) {
        this.pupilId = pupilId;
    }

    public void setPupilName(String pupilName) {
        this.pupilName = pupilName;
    }

    public void setScore(float score) {
        this.score = score;
    }
}
