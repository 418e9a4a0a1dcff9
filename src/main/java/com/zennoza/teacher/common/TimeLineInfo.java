/*
 * Holds one timeline entry: a knowledge point with its micro-course and homework counts, plus a
 * toString for logging.
 */
package com.zennoza.teacher.common;

/**
 * @ClassName: TimeLineInfo
 * @Description: 时光轴
 */
public class TimeLineInfo extends BaseInfo{

    public String knowledge;// 知识点/考点
    public int course_num;// 微课个数
    public int topic_num;// 作业个数
    
    @Override
    public String toString() {
        return "TimeLineInfo----topic_num="+topic_num+",course_num="+course_num+",knowledge="+knowledge;
    }
}
