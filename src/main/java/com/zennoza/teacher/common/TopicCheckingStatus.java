/*
 * Serializable pair of a topic id and its checking status, with a toString.
 */
package com.zennoza.teacher.common;

import java.io.Serializable;

public class TopicCheckingStatus implements Serializable {

    public int topicId;
    public int status;
    
    /**
     * Leaves both topicId and status at 0.
     */
    public TopicCheckingStatus ()
    {
    }
    
    public TopicCheckingStatus (int topicId, int status)
    {
        this.topicId = topicId;
        this.status = status;
    }

    @Override
    public String toString() {
        return "TopicCheckingStatus{" +
                "topicId=" + topicId +
                ", status=" + status +
                '}';
    }
}
