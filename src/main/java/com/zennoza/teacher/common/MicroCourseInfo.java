/*
 * Micro-course record delivered in lists by MicroCourseInfoCallback and written to local storage.
 * Instances are built empty or through a 33-argument constructor. They are written out by
 * onAddToDatabase, which finishes with BaseInfo's own keys, and toString prints them in full.
 * Several flags are ints rather than booleans (isDraft, isSynchronized, sendForKnowledge,
 * sendForSimilarity), while tempCanBeShared is a boolean that is stored as 1 or 0.
 */
package com.zennoza.teacher.common;

import android.content.ContentValues;

public class MicroCourseInfo extends BaseInfo {
    public int courseId;//课程id
    public String courseCode;//课程码
    public int userId;//用户id
    public String userType;//用户类型
    public String username;//用户名
    public String userHeader;//用户头像
    public String title;//课程题目
    public String description;//微课描述
    public String questionIds;//疑问Id
    public int topicId;//微课主题Id
    public String coverId;//封面Id
    public String subjectName;//课程学科
    public String knowledgePoint;//知识点
    public String videoIds;//视频话题Ids
    public double price;//价格
    public String topicPictureNames;//微课主题图片名称
    public String videoPaths;//微课视频路径
    public String coverPicturePath;//封面图片路径
    public int isDraft=0;//是否草稿（0草稿|1发布）
    public String uploadId;// 唯一识别
    public long createTime;// 创建时间
    public String receiverIds;// 赏析班级ID，多个用“，”隔开
    public int isSynchronized=0;//是否同步到服务器（0未同步服务器|1服务器已同步）
    public int sendForKnowledge=0;//是否微课推送（0未推送|1已推送）
    public int sendForSimilarity=0;//是否相似题推送（0未推送|1已推送）
    public String topicUrlOne;//微课主题链接
    public String topicUrlTwo;//微课主题链接
    public String topicUrlThree;//微课主题链接
    public String videoIdOne;//视频内容外联
    public String videoIdTwo;//视频内容外联
    public String videoIdThree;//视频内容外联
    /**
     * Like sendUserSchool and score, this field is only printed by toString: neither constructor
     * sets it and onAddToDatabase does not store it.
     */
    public String sendUserName;//上传者
    public String sendUserSchool;//学校
    /**
     * Printed by toString, but not written by onAddToDatabase and not set by either constructor.
     */
    public int score;
    public String stage;
    /**
     * The long constructor takes this after numberOfVotes, which reverses the order in which the
     * two fields are declared here.
     */
    public float totalScore;
    public int numberOfVotes;
    public int videoTime;
    /**
     * A single int, separate from the questionIds string; each goes to its own column.
     */
    public int questionId;
    /**
     * Written to the canBeShared column as 1 when true and 0 when false; neither constructor sets
     * it, so it starts false.
     */
    public boolean tempCanBeShared;
    /**
     * Keeps the field initialisers: the four int flags start at 0 and every string starts null.
     */
    public MicroCourseInfo(){

    }
    /**
     * Copies 33 values into the matching fields. sendForSimilarity, sendUserName, sendUserSchool,
     * score, videoTime, questionId and tempCanBeShared are not parameters and keep their defaults.
     * The last three parameters are stage, numberOfVotes and totalScore, in that order.
     */
    public MicroCourseInfo(int courseId, String courseCode, int userId,
                           String userType, String username, String userHeaderr, String title,
                           String description, String questionIds, int topicId, String coverId,
                           String subjectName, String knowledgePoint, String videoIds, double price,
                           String topicPictureNames, String videoPaths,
                           String coverPicturePath, int isDraft, String uploadId,
                           long createTime, String receiverIds, int isSynchronized,
                           int sendForKnowledge, String topicUrlOne, String topicUrlTwo,
                           String topicUrlThree, String videoIdOne, String videoIdTwo, String videoIdThree,
                           String stage,int numberOfVotes, float totalScore) {
        super();
        this.courseId = courseId;
        this.courseCode = courseCode;
        this.userId = userId;
        this.userType = userType;
        this.username = username;
        // The parameter userHeaderr fills the userHeader field.
        this.userHeader = userHeaderr;
        this.title = title;
        this.description = description;
        this.questionIds = questionIds;
        this.topicId = topicId;
        this.coverId = coverId;
        this.subjectName = subjectName;
        this.knowledgePoint = knowledgePoint;
        this.videoIds = videoIds;
        this.price = price;
        this.topicPictureNames = topicPictureNames;
        this.videoPaths = videoPaths;
        this.coverPicturePath = coverPicturePath;
        this.isDraft = isDraft;
        this.uploadId = uploadId;
        this.createTime = createTime;
        this.receiverIds = receiverIds;
        this.isSynchronized = isSynchronized;
        this.sendForKnowledge = sendForKnowledge;
        this.topicUrlOne = topicUrlOne;
        this.topicUrlTwo = topicUrlTwo;
        this.topicUrlThree = topicUrlThree;
        this.videoIdOne = videoIdOne;
        this.videoIdTwo = videoIdTwo;
        this.videoIdThree = videoIdThree;
        this.stage = stage;
        this.numberOfVotes = numberOfVotes;
        this.totalScore = totalScore;
    }

    /**
     * Each key matches its field name, except canBeShared. The fields sendUserName, sendUserSchool
     * and score are not written.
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
        value.put("sendForSimilarity", sendForSimilarity);
        // The boolean is stored as an int: true gives 1 and false gives 0, matching the other
        // integer flags.
        value.put("canBeShared", tempCanBeShared ? 1 : 0);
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
        value.put("videoTime",videoTime);
        value.put("questionId",questionId);
        // BaseInfo writes last, so if it puts a key already set above, its value wins, because
        // ContentValues.put replaces an existing key.
        super.onAddToDatabase(value);
    }

    /**
     * Lists every field declared in this class and quotes string values, so a null title prints as
     * title='null'; BaseInfo's fields are not included.
     */
    @Override
    public String toString() {
        return "MicroCourseInfo{" +
                "courseId=" + courseId +
                ", courseCode='" + courseCode + '\'' +
                ", userId=" + userId +
                ", userType='" + userType + '\'' +
                ", username='" + username + '\'' +
                ", userHeader='" + userHeader + '\'' +
                ", title='" + title + '\'' +
                ", description='" + description + '\'' +
                ", questionIds='" + questionIds + '\'' +
                ", topicId=" + topicId +
                ", coverId='" + coverId + '\'' +
                ", subjectName='" + subjectName + '\'' +
                ", knowledgePoint='" + knowledgePoint + '\'' +
                ", videoIds='" + videoIds + '\'' +
                ", price=" + price +
                ", topicPictureNames='" + topicPictureNames + '\'' +
                ", videoPaths='" + videoPaths + '\'' +
                ", coverPicturePath='" + coverPicturePath + '\'' +
                ", isDraft=" + isDraft +
                ", uploadId='" + uploadId + '\'' +
                ", createTime=" + createTime +
                ", receiverIds='" + receiverIds + '\'' +
                ", isSynchronized=" + isSynchronized +
                ", sendForKnowledge=" + sendForKnowledge +
                ", sendForSimilarity=" + sendForSimilarity +
                ", topicUrlOne='" + topicUrlOne + '\'' +
                ", topicUrlTwo='" + topicUrlTwo + '\'' +
                ", topicUrlThree='" + topicUrlThree + '\'' +
                ", videoIdOne='" + videoIdOne + '\'' +
                ", videoIdTwo='" + videoIdTwo + '\'' +
                ", videoIdThree='" + videoIdThree + '\'' +
                ", sendUserName='" + sendUserName + '\'' +
                ", sendUserSchool='" + sendUserSchool + '\'' +
                ", score=" + score +
                ", stage='" + stage + '\'' +
                ", totalScore=" + totalScore +
                ", numberOfVotes="+ numberOfVotes +
                ", videoTime="+ videoTime +
                ", questionId="+ questionId +
                ", tempCanBeShared=" + tempCanBeShared +
                '}';
    }
}
