/*
 * Network callback for the topic upload request that relays the outcome to the activity's handler
 * as an empty message carrying the same event code.
 */
package com.zennoza.teacher.activity;

import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.network.request.ProtocolRequest;
import com.zennoza.teacher.network.request.RequestCallback2;
import com.zennoza.teacher.network.request.TopicUploadRequest;

final class SimpleTopicUploadCallback implements RequestCallback2
{
	final CreateSimpleTopicActivity activity;

    SimpleTopicUploadCallback(CreateSimpleTopicActivity activity)
    {
        this.activity = activity;
    }

    @Override
	public final void onRequestFinished(int type, ProtocolRequest request)
	{
		switch (type)
		{
			case Event.EVENT_UPLOAD_TOPIC_FAIL:
				activity.handler.sendEmptyMessage(Event.EVENT_UPLOAD_TOPIC_FAIL);
				break;
			case Event.EVENT_UPLOAD_TOPIC_SUCCESS:
				// On success the request's result is stored as the topic id before the message is
				// sent, so the handler already sees the new id. Other type codes are ignored.
				activity.topicInfo.setId(((TopicUploadRequest) request).getResult());
				activity.handler.sendEmptyMessage(Event.EVENT_UPLOAD_TOPIC_SUCCESS);
				break;
			default:
				break;
		}
	}
}
