/*
 * Serializable bean that groups exams under a month string. Each entry of examData is a nested
 * ExamDataBean carrying the exam's id and name, a report id, a teacher id, a creation time held as
 * text and a numeric tempTime. Both the outer class and the nested class have only getters and
 * setters.
 */
package com.zennoza.teacher.common;

import java.io.Serializable;
import java.util.List;

public class ReportScoreInfo implements Serializable{
    private String month;
    private List<ExamDataBean> examData;

    public List<ExamDataBean> getExamData() {
        return examData;
    }

    public String getMonth() {
        return month;
    }

    public void setExamData(List<ExamDataBean> examData) {
        this.examData = examData;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    /**
     * Static nested and Serializable, so entries need no outer instance and can be written along
     * with the enclosing object's list.
     */
    public static class ExamDataBean implements Serializable {
        /**
         * Held as a String, unlike tempTime, which is a long; nothing here converts between the
         * two.
         */
        private String createTime;
        private int examId;
        private String examName;
        private String reportId;
        private int teacherId;
        private long tempTime;

        public String getCreateTime() {
            return createTime;
        }

        public int getExamId() {
            return examId;
        }

        public String getExamName() {
            return examName;
        }

        public String getReportId() {
            return reportId;
        }

        public int getTeacherId() {
            return teacherId;
        }

        public long getTempTime() {
            return tempTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setExamId(int examId) {
            this.examId = examId;
        }

        public void setExamName(String examName) {
            this.examName = examName;
        }

        public void setReportId(String reportId) {
            this.reportId = reportId;
        }

        public void setTeacherId(int teacherId) {
            this.teacherId = teacherId;
        }

        public void setTempTime(long tempTime) {
            this.tempTime = tempTime;
        }
    }
}
