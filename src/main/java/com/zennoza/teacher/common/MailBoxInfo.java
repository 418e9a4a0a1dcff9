/*
 * Mailbox entry holding an id, creation time, user id and type, and content; toString prints those
 * five fields unquoted.
 */
package com.zennoza.teacher.common;

public class MailBoxInfo extends BaseInfo {
    public String id;
    public long createTime;
    public String userId;
    public String userType;

    public String content;

    @Override
    public String toString() {
        return "MailBoxInfo [id=" + id + ", createTime=" + createTime + ", userId=" + userId + ", userType=" + userType
                + ", content=" + content + "]";
    }
}
