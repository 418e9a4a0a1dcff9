/*
 * Extends the micro-course record with audio, picture and video file paths plus an integer
 * progress and status. toMicroCourseInfo turns it back into a plain MicroCourseInfo.
 * onAddToDatabase writes its own column set without calling either parent version, and toString
 * prints a subset of the fields.
 */
package com.zennoza.teacher.common;

import android.content.ContentValues;

public class MiaoJiangInfo extends MicroCourseInfo {
    public String audioPath;//音频文件的路径
    public String picturePath;//图片文件的路径
    public int progress;//进度
    public int status;//当前状态
    public String mjVideoPath;//视频文件保存的路径

    /**
     * Builds a new MicroCourseInfo through its 33-argument constructor, passing stage,
     * numberOfVotes and totalScore in that constructor's order. The five MiaoJiang fields are
     * dropped. Parent fields the constructor does not take, such as sendForSimilarity, score,
     * videoTime, questionId and tempCanBeShared, come out at their defaults (0 or false), whatever
     * this object holds. String fields are passed by reference.
     */
    public MicroCourseInfo toMicroCourseInfo(){
        MicroCourseInfo tempInfo = new MicroCourseInfo(this.courseId,this.courseCode,this.userId,
                this.userType, this.username, this.userHeader, this.title,
                this.description, this.questionIds,this.topicId, this.coverId, this.subjectName,
                this.knowledgePoint, this.videoIds, this.price,
                this.topicPictureNames, this.videoPaths, this.coverPicturePath,
                this.isDraft, this.uploadId, this.createTime,
                this.receiverIds, this.isSynchronized, this.sendForKnowledge,
                this.topicUrlOne, this.topicUrlTwo, this.topicUrlThree, this.videoIdOne,
                this.videoIdTwo, this.videoIdThree,this.stage,this.numberOfVotes,this.totalScore);
        return tempInfo;
    }
    /**
     * Leaves every field at its default: isDraft, isSynchronized, sendForKnowledge and
     * sendForSimilarity start at 0 from the parent initialisers, progress and status start at 0,
     * and all paths are null.
     */
    public MiaoJiangInfo() {
        super();
    }

    /**
     * Replaces the parent implementation entirely. Neither MicroCourseInfo.onAddToDatabase nor
     * BaseInfo.onAddToDatabase runs, so BaseInfo's keys are absent, and the parent's
     * sendForSimilarity, canBeShared, videoTime and questionId columns are not written. The
     * remaining parent columns use the same keys as in the parent, followed by the five MiaoJiang
     * columns.
     */
    @Override
    public void onAddToDatabase(ContentValues value) {
        value.put("courseId", courseId);
        value.put("courseCode", courseCode);
        value.put("userId", userId);
        value.put("username", username);
        value.put("userHeader", userHeader);
        value.put("title", title);
        value.put("description", description);
        value.put("questionIds", questionIds);
        value.put("coverId", coverId);
        value.put("subjectName", subjectName);
        value.put("knowledgePoint", knowledgePoint);
        value.put("videoIds", videoIds);
        value.put("price", price);
        value.put("topicPictureNames", topicPictureNames);
        value.put("videoPaths", videoPaths);
        value.put("coverPicturePath", coverPicturePath);
        value.put("isDraft", isDraft);
        value.put("createTime", createTime);
        value.put("uploadId", uploadId);
        value.put("isSynchronized", isSynchronized);
        value.put("topicId", topicId);
        value.put("receiverIds", receiverIds);
        value.put("sendForKnowledge", sendForKnowledge);
        value.put("topicUrlOne", topicUrlOne);
        value.put("topicUrlTwo", topicUrlTwo);
        value.put("topicUrlThree", topicUrlThree);
        value.put("videoIdOne", videoIdOne);
        value.put("videoIdTwo", videoIdTwo);
        value.put("videoIdThree", videoIdThree);
        value.put("userType",userType);
        value.put("stage", stage);
        value.put("totalScore",totalScore);
        value.put("numberOfVotes",numberOfVotes);
        value.put("audioPath", audioPath);
        value.put("picturePath", picturePath);
        value.put("progress", progress);
        value.put("status", status);
        value.put("mjVideoPath",mjVideoPath);
    }

    /**
     * Covers the five MiaoJiang fields, the parent fields from courseId to videoIdThree and the
     * inherited id. It leaves out sendForSimilarity, stage, totalScore, numberOfVotes, videoTime,
     * questionId, score, sendUserName, sendUserSchool and tempCanBeShared.
     */
    @Override
    public String toString() {
        return "MiaoJiangInfo [audioPath=" + audioPath + ", picturePath="
                + picturePath + ", progress=" + progress + ", status=" + status
                + ", mjVideoPath=" + mjVideoPath + ", courseId=" + courseId
                + ", courseCode=" + courseCode + ", userId=" + userId
                + ", userType=" + userType + ", username=" + username
                + ", userHeader=" + userHeader + ", title=" + title
                + ", description=" + description + ", questionIds="
                + questionIds + ", topicId=" + topicId + ", coverId=" + coverId
                + ", subjectName=" + subjectName + ", knowledgePoint="
                + knowledgePoint + ", videoIds=" + videoIds + ", price="
                + price + ", topicPictureNames=" + topicPictureNames
                + ", videoPaths=" + videoPaths + ", coverPicturePath="
                + coverPicturePath + ", isDraft=" + isDraft + ", uploadId="
                + uploadId + ", createTime=" + createTime + ", receiverIds="
                + receiverIds + ", isSynchronized=" + isSynchronized
                + ", sendForKnowledge=" + sendForKnowledge + ", topicUrlOne="
                + topicUrlOne + ", topicUrlTwo=" + topicUrlTwo
                + ", topicUrlThree=" + topicUrlThree + ", videoIdOne="
                + videoIdOne + ", videoIdTwo=" + videoIdTwo + ", videoIdThree="
                + videoIdThree + ", id=" + id + "]";
    }
}
