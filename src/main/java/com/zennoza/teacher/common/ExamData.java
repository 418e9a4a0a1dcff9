/*
 * Groups two result lists for serialization: ExamInfo records and MultipleScoreBean entries, each
 * of which pairs a pupil id with a score. Both lists start as null and are held by reference; each
 * setter assigns the given list directly, without a check or a copy.
 */
package com.zennoza.teacher.common;

import java.io.Serializable;
import java.util.List;

public class ExamData implements Serializable {

    private List<ExamInfo> examResults;
    private List<MultipleScoreBean> multipleScore;

    public List<ExamInfo> getExamResults() {
        return examResults;
    }

    public List<MultipleScoreBean> getMultipleScore() {
        return multipleScore;
    }

    public void setExamResults(List<ExamInfo> examResults) {
        this.examResults = examResults;
    }

    public void setMultipleScore(List<MultipleScoreBean> multipleScore) {
        this.multipleScore = multipleScore;
    }

    /**
     * Serializable, like ExamData. Serializing an ExamData whose multipleScore list holds
     * elements serializes those elements too.
     */
    public static class MultipleScoreBean implements Serializable {

        private int pupilIId;
        /**
         * Score is a String, as in ExamInfo, so no numeric parsing or range check happens here,
         * and null is accepted.
         */
        private String score;

        public int getPupilIId() {
            return pupilIId;
        }

        public String getScore() {
            return score;
        }

        public void setPupilIId(int pupilIId) {
            this.pupilIId = pupilIId;
        }

        public void setScore(String score) {
            this.score = score;
        }
    }
}
