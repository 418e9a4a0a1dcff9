/*
 * Message record naming the course, class and message it belongs to, the sender and the receiver
 * by role, name, header URL and id, plus the content text and its send time.
 */
package com.zennoza.teacher.common;

public class MessageInfo extends BaseInfo {
    public int courseId;
    public int messageId;
    public int classId;
    public String senderType;//消息发送者用户角色
    public String senderHeaderUrl;
    public String senderName;//消息发送者姓名
    public int senderId;//消息发送者id
    public String receiverType;//消息接受者用户角色
    public String receiverHeaderUrl;
    public String receiverName;//消息接受者姓名
    public int receiverId;//消息接受者id
    public String content;//发送的数据转换成的字符数据
    public long sendTime;//消息发送时间

    /**
     * Prints all thirteen fields; string values are wrapped in single quotes, so a null one shows
     * as 'null' and an empty one as ''.
     */
    @Override
    public String toString() {
        return "MessageInfo{" +
                "courseId=" + courseId +
                ", messageId=" + messageId +
                ", classId=" + classId +
                ", senderType='" + senderType + '\'' +
                ", senderHeaderUrl='" + senderHeaderUrl + '\'' +
                ", senderName='" + senderName + '\'' +
                ", senderId=" + senderId +
                ", receiverType='" + receiverType + '\'' +
                ", receiverHeaderUrl='" + receiverHeaderUrl + '\'' +
                ", receiverName='" + receiverName + '\'' +
                ", receiverId=" + receiverId +
                ", content='" + content + '\'' +
                ", sendTime=" + sendTime +
                '}';
    }
}
