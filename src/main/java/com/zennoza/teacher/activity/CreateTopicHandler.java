/*
 * Message handler for the create-topic screen that turns request outcomes into UI changes. It
 * hides or shows the loading indicator, shows toasts, starts a knowledge-point request, or returns
 * the saved topic and closes the screen. It reads activity.grade and activity.topicInfo and calls
 * back into the activity for each message kind. Codes it does not list fall through to the default
 * case and do nothing.
 */
package com.zennoza.teacher.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.SubjectInfo;
import com.zennoza.teacher.net.NetworkUtils;
import com.zennoza.teacher.network.request.KnowledgePointsRequest;

final class CreateTopicHandler extends Handler
{
	final CreateTopicActivity activity;
	CreateTopicHandler(CreateTopicActivity activity)
	{
		super();
		this.activity = activity;
	}

	public final void handleMessage(Message msg)
	{
		super.handleMessage(msg);

		switch (msg.what)
		{
			case Event.EVENT_GET_KNOWLEDGEPOINT_FAIL:
				activity.showLoading(false);
				Toast.makeText(activity, "知识点为空", Toast.LENGTH_SHORT).show();
				break;
			case Event.EVENT_GET_KNOWLEDGEPOINT_SUCCESS:
				activity.showLoading(false);
				break;
			// Message 12 must carry a SubjectInfo in obj. With a network it shows loading and
			// sends a knowledge-points request for that subject and the activity's grade. Without
			// one it only shows a toast, and loading is left as it was.
			case 12:
				if (NetworkUtils.isNetworkAvailable(activity))
				{
					activity.showLoading(true);
					KnowledgePointsRequest request = new KnowledgePointsRequest(activity, (SubjectInfo) msg.obj, activity.grade);
					activity.sendRequest(request);
				}
				else
				{
					activity.showToast(activity.getResources().getString(R.string.no_network));
				}
				break;
			case Event.EVENT_UPLOAD_TOPIC_SUCCESS:
				activity.showLoading(false);
				// An id above zero means the save worked. The topic is returned under
				// "extral_result" with RESULT_OK and the screen closes.
				if (activity.topicInfo.getId() > 0)
				{
					activity.showLoading(false);
					Intent t = new Intent();
					t.putExtra("extral_result", activity.topicInfo);
					activity.setResult(Activity.RESULT_OK, t);
					activity.finish();
				}
				else
				{
					activity.showToast(activity.getString(R.string.homework_topic_upload_failed));
				}
				break;
			case Event.EVENT_CREATE_TOPIC_FAIL:
				activity.showLoading(false);
				activity.showToast(activity.getString(R.string.homework_topic_upload_failed));
				break;
			default:
				break;
		}
	}
}
