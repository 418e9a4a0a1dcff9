package com.zennoza.teacher.activity;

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
		// Types 335 and 336 are passed on unchanged as handler message codes. All other types are
		// ignored.
		switch (type)
		{
			case 335:
				activity.handler.sendEmptyMessage(335);
				break;
			case 336:
				// The returned id is stored before the message is sent, so the handler can already
				// read it.
				activity.topicInfo.setId(((TopicUploadRequest) request).getResult());
				activity.handler.sendEmptyMessage(336);
				break;
			default:
				break;
		}
	}
}
